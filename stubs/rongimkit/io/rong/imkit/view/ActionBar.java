/*
 * Plain stand-in for RongCloud's IM kit action bar (io.rong.imkit, served by no registry): a back logo
 * and the screen's title.
 */
package io.rong.imkit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A fixed back icon and the host activity's title, read once at construction and left empty when
 * the context is not an Activity.
 */
public class ActionBar extends LinearLayout {

    private final ImageView logoView;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        logoView = new ImageView(context);
        logoView.setImageResource(android.R.drawable.ic_menu_revert);
        logoView.setScaleType(ImageView.ScaleType.CENTER);
        addView(logoView, new LayoutParams(size, size));
        TextView title = new TextView(context);
        if (context instanceof Activity) title.setText(((Activity) context).getTitle());
        addView(title);
    }

    public ImageView getLogoView() {
        return logoView;
    }
}
