/*
 * Handles the confirm choice of the clear dialog: it empties FeedbackActivity's contentEdit first,
 * then dismisses the dialog.
 */
package cn.torsaza.golfmaster.user.activity;

import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

/**
 * 意见反馈：确认清空输入
 */
class FeedbackClearConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    private final FeedbackActivity activity;

    FeedbackClearConfirmListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        activity.contentEdit.setText("");
        sweetAlertDialog.dismiss();
    }
}
