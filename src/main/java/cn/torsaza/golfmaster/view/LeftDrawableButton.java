package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Button whose left drawable is drawn centred together with its text instead of at the left edge.
 */
public class LeftDrawableButton extends Button {

    public LeftDrawableButton(Context context) {
        // This constructor skips init, so onDraw shifts only if the gravity is already left.
        super(context);
    }

    public LeftDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftDrawableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The content is laid out from the left, and onDraw shifts it to the middle.
     */
    private void init() {
        if (getCompoundDrawables()[0] != null) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        // Shifts only when the content is laid out from the left; other gravities draw as usual.
        if (left != null && (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            // The text is measured as one line.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            // E.g. width 300, left padding 20, icon 24, drawable padding 8, text 100: content 132,
            // shift (300 - 132) / 2 - 20 = 64.
            canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
