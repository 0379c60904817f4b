/*
 * Shows a screen-sized popup that confirms a recharge, using the RechargeShow's level name as the
 * title and its amount in the message. The constructor sizes the popup and wires it up, and show()
 * then anchors it to the activity's content view. The close button only dismisses. The submit
 * button first runs the optional listener from setOnOkClickListener, then dismisses.
 */
package cn.torsaza.golfmaster.pay.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.pay.bean.RechargeShow;
import cn.torsaza.golfmaster.utils.ScreenUtil;

/**
 * 支付成功
 */
public class PaySuccessDialog extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View.OnClickListener onOkClickListener;

    public PaySuccessDialog(Activity activity, RechargeShow levelShow) {
        super(LayoutInflater.from(activity).inflate(R.layout.pay_success_dialog, null));
        this.activity = activity;
        // The popup is sized to the full screen reported by ScreenUtil, not to its content.
        setHeight(ScreenUtil.getScreenHeight());
        setWidth(ScreenUtil.getScreenWidth());
        // Focusable and touchable so the popup itself receives the taps and key events while it is
        // shown.
        setFocusable(true);
        setTouchable(true);
        init(levelShow, getContentView());
    }

    private void init(RechargeShow levelShow, View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        Button submit = (Button) view.findViewById(R.id.btn_submit);
        ImageButton close = (ImageButton) view.findViewById(R.id.btn_join_success_close);


        title.setText(levelShow.getLevel_name());
        // For an amount of 100 the message reads "恭喜您\n成功充值100元", with the line break after the
        // greeting.
        content.setText("恭喜您\n成功充值"+levelShow.getAmount()+"元");
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    public void show() {
        // Anchored to the activity's root content view at the bottom, with the popup's x and y
        // offsets both at 10.
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 10, 10);
        update();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join_success_close:
                dismiss();
                break;
            case R.id.btn_submit:
                // The listener is optional, and the dialog closes whether or not one was set.
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(view);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnOkClickListener(View.OnClickListener onClickListener) {
        this.onOkClickListener = onClickListener;
    }
}
