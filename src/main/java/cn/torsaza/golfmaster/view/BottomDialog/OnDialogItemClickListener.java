package cn.torsaza.golfmaster.view.BottomDialog;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on one of BottomDialog's items; the view is the item's Button. Closing the dialog is up to
 * the listener.
 */
public interface OnDialogItemClickListener {
    /**
     * position is the index in the list passed to showBottomDialog.
     */
    void onDialogItemClick(int position, View view, Dialog dialog);
}
