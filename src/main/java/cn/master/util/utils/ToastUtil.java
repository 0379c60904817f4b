/*
 * Shows short toasts. Text can be shown plainly, or in a centred view built in code with an icon
 * above white text on a translucent black backing.
 */
package cn.master.util.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 图标在上、文字在下的居中提示
     */
    public static void showTips(Context context, int iconResId, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels using screen density; at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The ARGB colour has alpha 0xCC, so the black backing is partly transparent.
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setText(text);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The custom view replaces the default toast layout, which is why the text is set on the
        // TextView rather than through makeText.
        toast.setView(layout);
        toast.show();
    }
}
