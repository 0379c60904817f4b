/*
 * Replacement for 7heaven's SegmentControl (com.sevenheaven.segmentcontrol, which no registry serves),
 * written from this app's calls. Real work on Android's views: a row of segments named by the layout
 * attribute texts ("国内|国际"), one selected; a tap selects one and reports its index.
 */
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only the texts layout attribute is read, split on "|" into equal-width segments ("国内|国际" gives
 * two). The colour, corner radius and text size are fixed here. Every tap reports its index, even
 * when that segment is already selected, and the first segment starts selected without a report.
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int COLOR = Color.parseColor("#1B7F4C");

    private OnSegmentControlClickListener listener;
    private int selected;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) density, COLOR);
        frame.setCornerRadius(4 * density);
        setBackground(frame);
        int pad = (int) density;
        setPadding(pad, pad, pad, pad);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = a.getString(R.styleable.SegmentControl_texts);
        a.recycle();
        if (texts == null) return;
        String[] names = texts.split("\\|");
        for (int i = 0; i < names.length; i++) {
            TextView segment = new TextView(context);
            segment.setText(names[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            segment.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
            final int index = i;
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (listener != null) listener.onSegmentControlClick(index);
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedIndex(0);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    private void setSelectedIndex(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean on = i == selected;
            segment.setBackgroundColor(on ? COLOR : Color.TRANSPARENT);
            segment.setTextColor(on ? Color.WHITE : COLOR);
            segment.setSelected(on);
        }
    }
}
