/*
 * Draws a pill-shaped track coloured by state, with a white knob at its left or right end, and
 * flips the state on each click. Clicks go through performClick, which updates isOpen before
 * calling the listener, so open or close always matches the new state.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.torsaza.golfmaster.R;

/**
 * An on/off switch. A tap flips it and tells the listener; setState from code does not.
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private boolean isOpen;
    private SlideListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps reach performClick.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 × 30 dp, subject to the parent's spec; at density 2 that is 100 × 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        paint.setColor(getResources().getColor(isOpen ? R.color.C52 : R.color.C12));
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.white));
        float cx = isOpen ? getWidth() - r : r;
        // At 60 px high and density 2, r is 30 and the knob radius is 26, leaving a 4 px ring of
        // track around the knob. When open, the knob's centre is at width - 30.
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    @Override
    public boolean performClick() {
        setState(!isOpen);
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
        // super.performClick then runs any OnClickListener, after the switch listener has been
        // called.
        return super.performClick();
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }
}
