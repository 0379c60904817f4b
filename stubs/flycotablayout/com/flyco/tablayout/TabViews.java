/*
 * Part of the FlycoTabLayout replacement (com.flyco.tablayout, served only for AndroidX): the tab view
 * that CommonTabLayout and SlidingTabLayout share, an icon and a title with a MsgView beside the title.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;

class TabViews {

    static final int TEXT_SELECTED = Color.parseColor("#1B7F4C");
    static final int TEXT_UNSELECTED = Color.parseColor("#666666");

    /** One tab: a centred column of icon (may be absent) and title, the MsgView at the title's top right. */
    static class Tab extends RelativeLayout {
        final ImageView icon;
        final TextView title;
        final MsgView msg;

        Tab(Context context, String text, boolean withIcon) {
            super(context);
            LinearLayout content = new LinearLayout(context);
            content.setId(generateViewId());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new ImageView(context);
            if (withIcon) {
                content.addView(icon, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
            }
            title = new TextView(context);
            title.setText(text);
            title.setSingleLine(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, withIcon ? 11 : 14);
            title.setTextColor(TEXT_UNSELECTED);
            content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(CENTER_IN_PARENT);
            addView(content, contentParams);

            msg = new MsgView(context);
            msg.setVisibility(View.GONE);
            LayoutParams msgParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            msgParams.addRule(RIGHT_OF, content.getId());
            msgParams.addRule(ALIGN_TOP, content.getId());
            addView(msg, msgParams);
        }

        /** num above 0 shows the number (99+ past 99); num 0 or less shows a plain dot. */
        void showMsg(int num) {
            ViewGroup.LayoutParams params = msg.getLayoutParams();
            if (num <= 0) {
                msg.setText("");
                params.width = params.height = dp(getContext(), 8);
                msg.setPadding(0, 0, 0, 0);
            } else {
                msg.setText(num > 99 ? "99+" : String.valueOf(num));
                params.height = dp(getContext(), 16);
                params.width = num < 10 ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                int pad = num < 10 ? 0 : dp(getContext(), 5);
                msg.setPadding(pad, 0, pad, 0);
            }
            msg.setLayoutParams(params);
            msg.setVisibility(View.VISIBLE);
        }

        /** Moves the mark right by leftDp and up by bottomDp from the title's top right. */
        void setMsgMargin(float leftDp, float bottomDp) {
            float density = getResources().getDisplayMetrics().density;
            msg.setTranslationX(leftDp * density);
            msg.setTranslationY(-bottomDp * density);
        }
    }

    static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
