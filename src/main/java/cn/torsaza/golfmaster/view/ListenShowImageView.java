package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import cn.torsaza.golfmaster.view.listener.ListenShowChangeListener;

/**
 * NetworkImageView of an article's picture that is told whether it is on screen, so the page can
 * load a picture when it comes into view and drop it when it leaves.
 */
public class ListenShowImageView extends NetworkImageView {
    /**
     * Starts as on screen, so a first call with true is not reported.
     */
    private boolean isShowOnScreen = true;
    private boolean completedDisplayImage;
    private ListenShowChangeListener showChangeListener;

    public ListenShowImageView(Context context) {
        super(context);
    }

    public ListenShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tells the listener when the on-screen state changes.
     */
    public void setShowOnScreen(boolean showOnScreen) {
        // Only a real change reaches the listener; repeated calls with the same state are ignored.
        if (isShowOnScreen == showOnScreen) return;
        isShowOnScreen = showOnScreen;
        if (showChangeListener != null) {
            showChangeListener.onShowChanged(this, showOnScreen);
        }
    }

    public void setShowChangeListener(ListenShowChangeListener showChangeListener) {
        this.showChangeListener = showChangeListener;
    }

    /**
     * Whether a loaded picture (not a placeholder) is shown.
     */
    public boolean isCompletedDisplayImage() {
        return completedDisplayImage;
    }

    /**
     * Drawables and resources count as placeholders. Only a non-null bitmap marks a loaded
     * picture.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        completedDisplayImage = false;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        completedDisplayImage = false;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap, which means a cleared image, resets the flag.
        completedDisplayImage = bm != null;
    }
}
