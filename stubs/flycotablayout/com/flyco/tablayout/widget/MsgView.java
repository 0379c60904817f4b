/*
 * Replacement for FlycoTabLayout's MsgView (com.flyco.tablayout, served only for AndroidX), written
 * from this app's calls: the round message mark on a tab; setBackgroundColor recolours the round shape.
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private final GradientDrawable shape = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        // Unlike the library's MsgView, its own XML attributes are not read here.
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        shape.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        shape.setColor(Color.parseColor("#FD481F"));
        setBackground(shape);
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
        invalidate();
    }
}
