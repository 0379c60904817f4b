package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that keeps scrolling (marquee) whether or not it has the focus.
 */
public class ScrollForeverTextView extends TextView {

    public ScrollForeverTextView(Context context) {
        super(context);
        init();
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * A marquee runs only in a focused view.
     */
    @Override
    public boolean isFocused() {
        // Every caller that asks is told this view has focus.
        return true;
    }
}
