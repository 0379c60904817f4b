/*
 * Shows a full-screen share dialog that can display a password. When its share area is tapped, it
 * closes itself, records an analytics event and opens sharing with the title, summary, image and
 * URL of the given Share. The password and Share are fixed at construction and read in onCreate
 * and the click handler.
 */
package cn.torsaza.golfmaster.gambling.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;

import com.umeng.analytics.MobclickAgent;

public class ShareDialog extends Dialog {
    private Share share;
    private String password;

    /**
     * The context must be an Activity, because it is cast to set the owner activity; any other
     * context throws ClassCastException.
     */
    public ShareDialog(Context context, Share share, String password) {
        super(context, R.style.share_dialog);
        this.share = share;
        this.password = password;
        this.setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_share_dialog);

        TextView tvShareTips = (TextView) this.findViewById(R.id.tv_shareTips);
        TextView tvSharePassword = (TextView) this.findViewById(R.id.tv_sharePassword);

        // A null or empty password hides both the tip and the password text, leaving only the
        // share and close controls.
        if (TextUtils.isEmpty(password)) {
            tvShareTips.setVisibility(View.GONE);
            tvSharePassword.setVisibility(View.GONE);
        } else {
            tvSharePassword.setText(password);
        }

        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before the analytics event and the share call. A null share
                // still records the event but opens nothing.
                dismiss();
                MobclickAgent.onEvent(getContext(), "guess_share");

                if (share != null) {
                    ShareSDKUtil.showShare(getContext(),
                            share.getTitle(),
                            share.getSummary(),
                            share.getImage(),
                            share.getUrl());
                }
            }
        });

        // Applied after setContentView so the window spans the width and height that ScreenUtil
        // reports for the screen.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth();
        params.height = ScreenUtil.getScreenHeight();
        this.getWindow().setAttributes(params);
    }
}
