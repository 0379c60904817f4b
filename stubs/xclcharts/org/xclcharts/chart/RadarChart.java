/*
 * Replacement for XCL-Charts' RadarChart (org.xclcharts, which no registry serves), written from this
 * app's calls, with the label-bean categories its version takes. Real work on Android's Canvas: a web
 * of rings and spokes, each series as a polygon, each category's label or picture at its spoke's end,
 * and the points found again by a touch.
 */
package org.xclcharts.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import org.xclcharts.common.LabelBean;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxisRender;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.info.ToolTip;

import java.util.ArrayList;
import java.util.List;

public class RadarChart extends XChart {

    private static final float DOT_RADIUS = 6;

    private final CategoryAxisRender categoryAxis = new CategoryAxisRender();
    private final DataAxis dataAxis = new DataAxis();
    private final ToolTip toolTip = new ToolTip();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PointPosition> positions = new ArrayList<>();
    private List<RadarData> dataSource = new ArrayList<>();
    private float initialAngle;
    private boolean listenItemClick;
    private float clickRange;
    private boolean showClickedFocus;
    private PointF focusPoint;
    private float focusRadius;

    public RadarChart() {
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.parseColor("#DDDDDD"));
        labelPaint.setColor(Color.parseColor("#666666"));
        labelPaint.setTextSize(24);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        focusPaint.setStyle(Paint.Style.STROKE);
    }

    /** Angle of the first spoke, in degrees clockwise from three o'clock. */
    public void setInitialAngle(int angle) {
        initialAngle = angle;
    }

    public void setCategories(List<LabelBean> categories) {
        categoryAxis.setDataSet(categories);
    }

    public void setDataSource(List<RadarData> dataSource) {
        this.dataSource = dataSource;
    }

    public CategoryAxisRender getCategoryAxis() {
        return categoryAxis;
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public ToolTip getToolTip() {
        return toolTip;
    }

    public Paint getFocusPaint() {
        return focusPaint;
    }

    /** Remembers where the points are drawn, for getPositionRecord. */
    public void ActiveListenItemClick() {
        listenItemClick = true;
    }

    /** Widens the radius around a point that a touch finds it in. */
    public void extPointClickRange(int range) {
        clickRange = range;
    }

    /** Draws the focus ring set with showFocusPointF. */
    public void showClikedFocus() {
        showClickedFocus = true;
    }

    public void showFocusPointF(PointF point, float radius) {
        focusPoint = point;
        focusRadius = radius;
    }

    /** The drawn point at or near (x, y), or null. */
    public PointPosition getPositionRecord(float x, float y) {
        if (!listenItemClick) return null;
        for (PointPosition position : positions) {
            float dx = position.getPosition().x - x;
            float dy = position.getPosition().y - y;
            float reach = position.getRadius() + clickRange;
            if (dx * dx + dy * dy <= reach * reach) return position;
        }
        return null;
    }

    /** How a series' area is painted; this chart shows the web through it. */
    protected int areaAlpha() {
        return 100;
    }

    @Override
    public boolean render(Canvas canvas) {
        List<LabelBean> categories = categoryAxis.getDataSet();
        float plotWidth = width - paddingLeft - paddingRight;
        float plotHeight = height - paddingTop - paddingBottom;
        int count = categories == null ? 0 : categories.size();
        if (plotWidth <= 0 || plotHeight <= 0 || count < 3) return false;

        float cx = paddingLeft + plotWidth / 2;
        float cy = paddingTop + plotHeight / 2;
        float labelRoom = 0;
        for (LabelBean label : categories) {
            Bitmap bitmap = label.getBackgroud();
            labelRoom = Math.max(labelRoom, bitmap != null ? Math.max(bitmap.getWidth(), bitmap.getHeight())
                    : labelPaint.getTextSize() * 2);
        }
        float radius = Math.min(plotWidth, plotHeight) / 2 - labelRoom;
        if (radius <= 0) return false;
        double max = dataAxis.getAxisMax();
        if (max <= 0) {
            for (RadarData data : dataSource) {
                for (Double value : data.getLinePoint()) max = Math.max(max, value == null ? 0 : value);
            }
        }
        if (max <= 0) max = 1;

        // the web: a ring a step, and the spokes; on the first spoke the data axis' tick marks and
        // labels at each ring, unless hidden
        int rings = dataAxis.getAxisSteps() > 0 ? (int) Math.ceil(max / dataAxis.getAxisSteps()) : 5;
        for (int r = 1; r <= rings; r++) {
            canvas.drawPath(polygon(cx, cy, radius * r / rings, count, null, max), webPaint);
            PointF at = spoke(cx, cy, radius * r / rings, 0, count);
            if (dataAxis.isTickMarksVisible()) {
                canvas.drawLine(at.x - DOT_RADIUS, at.y, at.x + DOT_RADIUS, at.y, webPaint);
            }
            if (dataAxis.isVisible()) canvas.drawText(String.valueOf(max * r / rings), at.x, at.y, labelPaint);
        }
        for (int i = 0; i < count; i++) {
            PointF end = spoke(cx, cy, radius, i, count);
            canvas.drawLine(cx, cy, end.x, end.y, webPaint);
        }

        // the series
        positions.clear();
        for (int d = 0; d < dataSource.size(); d++) {
            RadarData data = dataSource.get(d);
            Path area = polygon(cx, cy, radius, count, data.getLinePoint(), max);
            if (data.getAreaStyle() == XEnum.RadarDataAreaStyle.FILL) {
                areaPaint.setColor(data.getColor());
                areaPaint.setAlpha(areaAlpha() * Color.alpha(data.getColor()) / 255);
                canvas.drawPath(area, areaPaint);
            }
            canvas.drawPath(area, data.getPlotLine().getLinePaint());
            for (int i = 0; i < count && i < data.getLinePoint().size(); i++) {
                Double value = data.getLinePoint().get(i);
                PointF point = spoke(cx, cy, ratio(value, max) * radius, i, count);
                positions.add(new PointPosition(d, i, point, DOT_RADIUS));
                if (data.isLabelVisible()) {
                    canvas.drawText(String.valueOf(value), point.x, point.y, data.getPlotLine().getDotLabelPaint());
                }
            }
        }

        // the categories: a picture (the selected one if set) or the name, past each spoke's end
        for (int i = 0; i < count; i++) {
            LabelBean label = categories.get(i);
            PointF at = spoke(cx, cy, radius + labelRoom / 2, i, count);
            Bitmap bitmap = label.getBackgroud();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, at.x - bitmap.getWidth() / 2f, at.y - bitmap.getHeight() / 2f, null);
            } else if (label.getLabelName() != null) {
                canvas.drawText(label.getLabelName(), at.x, at.y + labelPaint.getTextSize() / 3, labelPaint);
            }
        }

        if (showClickedFocus && focusPoint != null) {
            canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
        }
        toolTip.render(canvas);
        return true;
    }

    private static float ratio(Double value, double max) {
        if (value == null) return 0;
        return (float) (Math.max(0, Math.min(value, max)) / max);
    }

    private PointF spoke(float cx, float cy, float length, int index, int count) {
        double angle = Math.toRadians(initialAngle + 360.0 * index / count);
        return new PointF((float) (cx + length * Math.cos(angle)), (float) (cy + length * Math.sin(angle)));
    }

    /** A polygon through the spokes: at length radius, or at each value's share of it. */
    private Path polygon(float cx, float cy, float radius, int count, List<Double> values, double max) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float length = values == null ? radius
                    : radius * (i < values.size() ? ratio(values.get(i), max) : 0);
            PointF point = spoke(cx, cy, length, i, count);
            if (i == 0) path.moveTo(point.x, point.y);
            else path.lineTo(point.x, point.y);
        }
        path.close();
        return path;
    }
}
