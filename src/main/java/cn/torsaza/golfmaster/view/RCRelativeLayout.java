/*
 * Clips the children of a RelativeLayout to a rounded rectangle and then strokes the same
 * rectangle as an outline. onSizeChanged builds the rectangle and the clip path from the new size,
 * and dispatchDraw uses both on every frame.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with round corners that clip its children, and a coloured outline.
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private int strokeColor = Color.WHITE;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is at least 1 px wide: density 0.75 gives 1 px, and density 3 gives 3 px with
        // a 12 px corner radius.
        strokePaint.setStrokeWidth(Math.max(1, density));
        setWillNotDraw(false);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = strokePaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the whole outline lies inside the view's bounds.
        rect.set(half, half, w - half, h - half);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        // The outline is drawn after the canvas is restored, so it is not clipped and covers the
        // children's edges.
        canvas.restoreToCount(save);
        strokePaint.setColor(strokeColor);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }
}
