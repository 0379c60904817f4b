/*
 * Shows app-wide toasts. These can be plain text, text from string resources, a centered dark
 * panel with an optional icon, or a vote message with the count highlighted. Server error text can
 * also be looked up by status code. Every path ends in show(Context, CharSequence, int) or
 * showTips(Context, int, String). Both cancel the toast held in the shared static field before
 * showing a new one, so at most one stays on screen. Overloads without a Context use the
 * application context.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

/**
 * 全局提示：文字提示、带图标的提示（tips_smile / tips_error / tips_warning ...）和投票提示。
 * 不传 Context 的方法使用应用 Context。
 */
public class ToastUtil {
    /**
     * Every duration alias except LENGTH_LONG equals Toast.LENGTH_SHORT. Any of them can be passed
     * as the duration argument.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int DURATION = Toast.LENGTH_SHORT;
    public static final int TYPE_NORMAL = Toast.LENGTH_SHORT;
    public static final int DEFAULT_TYPE = Toast.LENGTH_SHORT;

    /**
     * Holds the last shown toast. Text toasts and icon toasts share this field, so either kind
     * replaces the other.
     */
    private static Toast toast;

    private static Context context() {
        return GolfMasterApplication.getContext();
    }

    public static void show(Context context, CharSequence text, int duration) {
        // 空文字不提示
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // 同一时间只保留一条提示，新提示替换旧的
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so that the toast keeps no reference to an activity
        // after it closes.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void show(CharSequence text) {
        show(context(), text, LENGTH_SHORT);
    }

    public static void show(int resId) {
        // The resource text is resolved before the empty check, so an unknown id throws instead of
        // being skipped.
        show(context(), context().getString(resId), LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        show(context(), text, duration);
    }

    public static void show(int resId, int duration) {
        show(context(), context().getString(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId), LENGTH_SHORT);
    }

    /**
     * 带图标的提示，iconResId 为 0 时只显示文字
     */
    public static void show(int iconResId, String text) {
        showTips(context(), iconResId, text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastById(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text, int type) {
        show(text, type);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    /**
     * 按服务器状态码提示（strings 中的 status_码），没有对应文字时提示服务器错误
     */
    public static void showErrorTips(int code) {
        // The code is passed as a string key to ResourcesUtils. An empty result falls back to the
        // generic server error text.
        String tips = ResourcesUtils.getString(String.valueOf(code));
        show(TextUtils.isEmpty(tips) ? context().getString(R.string.servererrortips) : tips);
    }

    public static void showTips(int iconResId, String text) {
        showTips(context(), iconResId, text);
    }

    public static void showTips(int iconResId, int textResId) {
        showTips(context(), iconResId, context().getString(textResId));
    }

    public static void showTips(Context context, int iconResId, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        context = context.getApplicationContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding is 15dp on all sides, and the 0xCC alpha makes the black background about 80%
        // opaque.
        int padding = DensityUtils.dp2px(context, 15);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        // An icon id of 0 means no icon, since 0 is never a valid resource id.
        if (iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            layout.addView(icon);
        }
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        layout.addView(textView);
        if (toast != null) {
            toast.cancel();
        }
        // A custom layout needs a Toast built with new and given its view through setView, because
        // makeText takes only text. The duration is always short here.
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 投票提示：前缀 + 票数（高亮） + 后缀，如 "您今天还可以投" "2" "票"
     */
    public static void showVote(String prefix, String count, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix == null ? "" : prefix);
        if (!TextUtils.isEmpty(count)) {
            // The color span covers only the count's characters. For example, prefix "abc" and
            // count "12" color indexes 3 to 5.
            int start = builder.length();
            builder.append(count);
            builder.setSpan(new ForegroundColorSpan(context().getResources().getColor(R.color.C5)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(suffix == null ? "" : suffix);
        // The spannable itself is passed so the color is kept. If all three parts are empty,
        // nothing is shown.
        show(builder);
    }
}
