package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose content is set from code.
 */
public class HeaderScrollView extends ScrollView {

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the view the scrolled content, full width, in place of any earlier one.
     */
    public void setView(View view) {
        // A ScrollView holds one child, so the old content goes first.
        removeAllViews();
        // LayoutParams here is ScrollView's own, which is FrameLayout's.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
