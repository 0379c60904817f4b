/*
 * Dialog with a confirm button and a cancel button. Each button calls its listener when one is set
 * and otherwise just dismisses the dialog. The setters return the dialog, so both can be chained
 * before show.
 */
package cn.torsaza.golfmaster.scoring.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.torsaza.golfmaster.R;

/**
 * 比赛结束后的分享战绩卡提示：分享、以后再说；按钮的关闭交给其监听
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(ShareDialog dialog);
    }

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scoring_share);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When a listener is set, the dialog stays open until that listener calls dismiss on the
        // dialog it receives.
        if (v.getId() == R.id.btn_confirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after show.
     */
    public ShareDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public ShareDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }
}
