/*
 * Clips the image's drawing to a circle centred in the view, with the shorter side as diameter,
 * using one Path that is reset on each draw.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to a circle, e.g. a head portrait.
 */
public class CircleImageView extends ImageView {
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Uses the full view bounds, padding included; e.g. a 200×120 view gives centre (100, 60)
        // and radius 60, so the left and right ends are cut off.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring lifts the clip so any drawing after onDraw on this canvas is not cut to the
        // circle.
        canvas.restoreToCount(save);
    }
}
