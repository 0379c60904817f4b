package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.renderer.XChart;

import java.util.List;

/**
 * A view that draws charts: subclasses render their charts on the canvas and list them in
 * bindChart.
 */
public abstract class BaseDrawView extends View {

    public BaseDrawView(Context context) {
        super(context);
    }

    public BaseDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on every draw; the charts go on the given canvas.
     */
    public abstract void render(Canvas canvas);

    public abstract List<XChart> bindChart();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The charts are drawn after the view's own drawing.
        render(canvas);
    }

    /**
     * The usual space around a chart, left, top, right and bottom, in pixels.
     */
    protected int[] getBarLnDefaultSpadding() {
        // In dp, converted to pixels. At density 2.0 this gives {40, 60, 40, 40}.
        float density = getResources().getDisplayMetrics().density;
        return new int[]{(int) (20 * density), (int) (30 * density), (int) (20 * density), (int) (20 * density)};
    }
}
