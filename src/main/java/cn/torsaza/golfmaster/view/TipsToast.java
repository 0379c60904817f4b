package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that shows a view of its own (setView), e.g. the vote bubble.
 */
public class TipsToast extends Toast {

    /**
     * No view is set here. setView must be called before show(), because Toast.show() throws
     * without one.
     */
    public TipsToast(Context context) {
        super(context);
    }
}
