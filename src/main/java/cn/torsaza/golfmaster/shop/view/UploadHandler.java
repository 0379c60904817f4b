package cn.torsaza.golfmaster.shop.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Follows an UploadScrollView after the finger lifts: while it still scrolls (a fling) it looks
 * again 5 ms later, and records the last position it came to rest at.
 */
class UploadHandler extends Handler {

    private int lastScrollY = -1;

    UploadHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        UploadScrollView view = (UploadScrollView) msg.obj;
        int scrollY = view.getScrollY();
        // If the position is unchanged since the last check, the scroll has stopped and polling
        // ends, with lastScrollY holding the resting position.
        if (scrollY != lastScrollY) {
            lastScrollY = scrollY;
            // Re-sent with the same what and view, so the same view keeps being checked.
            sendMessageDelayed(obtainMessage(msg.what, view), 5);
        }
    }
}
