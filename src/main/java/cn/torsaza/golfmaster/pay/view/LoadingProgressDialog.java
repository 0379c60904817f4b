/*
 * Builds a titleless dialog in code: a centered progress spinner followed by the loading text,
 * padded on all sides.
 */
package cn.torsaza.golfmaster.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

/**
 * 支付等请求进行时显示的加载框，子类在 setData 里 show()，请求结束时 dismiss()
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // One padding value is used around the layout and between spinner and text.
        int padding = DensityUtils.dp2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(R.string.loading);
        layout.addView(textView);
        setContentView(layout);
        // Touches outside do not close it, but it stays cancelable, so the back key still
        // dismisses it.
        setCanceledOnTouchOutside(false);
    }
}
