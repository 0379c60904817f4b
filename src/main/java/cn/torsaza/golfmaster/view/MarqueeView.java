package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A notice line that scrolls its text for ever.
 */
public class MarqueeView extends ScrollForeverTextView {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        // Same as setText(content).
        setText(content);
    }
}
