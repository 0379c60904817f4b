/*
 * Replacement for XCL-Charts' RadarData (org.xclcharts, which no registry serves), written from this
 * app's calls: one series of a radar chart, one value a category.
 */
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.line.PlotLine;

import java.util.List;

public class RadarData {
    private final String key;
    private final List<Double> linePoint;
    private final int color;
    private final XEnum.RadarDataAreaStyle areaStyle;
    private final PlotLine plotLine = new PlotLine();
    private boolean labelVisible = true;

    public RadarData(String key, List<Double> linePoint, int color, XEnum.RadarDataAreaStyle areaStyle) {
        this.key = key;
        this.linePoint = linePoint;
        this.color = color;
        this.areaStyle = areaStyle;
        plotLine.getLinePaint().setColor(color);
        plotLine.getDotPaint().setColor(color);
        plotLine.getDotLabelPaint().setColor(color);
    }

    public String getKey() {
        return key;
    }

    /** The values themselves: changing this list changes what is drawn next. */
    public List<Double> getLinePoint() {
        return linePoint;
    }

    public int getColor() {
        return color;
    }

    public XEnum.RadarDataAreaStyle getAreaStyle() {
        return areaStyle;
    }

    public PlotLine getPlotLine() {
        return plotLine;
    }

    /** Whether each point's value is written beside it. */
    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }
}
