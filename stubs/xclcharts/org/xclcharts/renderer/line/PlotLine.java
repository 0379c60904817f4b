/*
 * Replacement for XCL-Charts' PlotLine (org.xclcharts, which no registry serves), written from this
 * app's calls: the paints of a series' line, dots and dot labels.
 */
package org.xclcharts.renderer.line;

import android.graphics.Paint;

public class PlotLine {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlotLine() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        dotLabelPaint.setTextSize(22);
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public Paint getDotPaint() {
        return dotPaint;
    }

    public Paint getDotLabelPaint() {
        return dotLabelPaint;
    }
}
