package cn.torsaza.golfmaster.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup of a menu; the dismiss callback runs when it closes.
 */
public class MenuPopupWindow extends PopupWindow {

    public MenuPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setDismissCallback(OnDismissListener callback) {
        // Replaces any dismiss listener set before; null removes it.
        setOnDismissListener(callback);
    }
}
