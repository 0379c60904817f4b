/*
 * Replacement for XCL-Charts' XChart (org.xclcharts, which no registry serves), written from this
 * app's calls: a chart's drawing range and padding.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;

public abstract class XChart {
    protected float width, height;
    protected float paddingLeft, paddingTop, paddingRight, paddingBottom;

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** The charts here are never panned. */
    public void disablePanMode() {
    }

    /** Draws the chart; false when it has no room yet. */
    public abstract boolean render(Canvas canvas);
}
