/*
 * Closes the clear-confirmation dialog and leaves the feedback text as it is; the FeedbackActivity
 * passed to the constructor is not kept.
 */
package cn.torsaza.golfmaster.user.activity;

import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

/**
 * 意见反馈：取消清空
 */
class FeedbackClearCancelListener implements SweetAlertDialog.OnSweetClickListener {

    FeedbackClearCancelListener(FeedbackActivity activity) {
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
