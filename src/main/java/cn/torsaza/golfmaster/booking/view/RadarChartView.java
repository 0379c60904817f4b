/*
 * Shows a single-series radar chart over eight icon categories and reports the value of a tapped
 * vertex in a tooltip. initData builds the labels, and setData fills the labels and chartData
 * fields and configures the chart once. onSizeChanged keeps the chart sized to the view. resetData
 * later swaps in new labels and a new series but keeps the earlier chart settings. A lifted touch
 * goes to triggerClick, which maps the point to a recorded chart point, looks up its value in
 * chartData, sets the focus and tooltip, and invalidates so render draws them.
 */
package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import cn.torsaza.golfmaster.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.LabelBean;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxisRender;

public class RadarChartView extends BaseDrawView {
    private final String TAG = RadarChartView.class.getCanonicalName();
    /**
     * 类别标签
     */
    private final List<LabelBean> labels = new LinkedList<>();

    /**
     * 图表数据
     */
    private final List<RadarData> chartData = new LinkedList<>();

    /**
     * 当前绘制的图表
     */
    private final RadarChart chart = new RadarChart();


    public RadarChartView(Context context) {
        super(context);
        initData();
    }

    public RadarChartView(Context context, AttributeSet attr) {
        super(context, attr);
        initData();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Matches the chart's range to the view's new width and height.
        chart.setChartRange(w, h);
    }

    /**
     * 初始化
     */
    private void initData() {
        // This local list shadows the field. setData copies its entries into the field.
        List<LabelBean> labels = new LinkedList<>();
        // Every category gets the same starting progress. The add order fixes the order around the
        // chart.
        int evaluation = 50;
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_green_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_green_evaluation_sel), evaluation));
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_fairway_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_fairway_evaluation_sel), evaluation));
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_environment_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_environment_evaluation_sel), evaluation));
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_caddie_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_caddie_evaluation_sel), evaluation));
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_view_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_view_evaluation_sel), evaluation));
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_cost_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_cost_evaluation_sel), evaluation));
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_club_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_club_evaluation_sel), evaluation));
        labels.add(new LabelBean(BitmapFactory.decodeResource(getResources(), R.drawable.image_catering_evaluation_nor),
                BitmapFactory.decodeResource(getResources(), R.drawable.image_catering_evaluation_sel), evaluation));
        setData(labels);
    }

    /**
     * 设置数据
     */
    private void setData(List<LabelBean> labels) {
        // Appends to the field, so any categories already held stay in front.
        getLabels().addAll(labels);

        LinkedList<Double> values = new LinkedList<>();
        // Builds one chart value per label from its progress. For example, eight labels at 50 give
        // eight values of 50.0.
        for (int i = 0; i < labels.size(); i++) {
            values.add(Double.valueOf(labels.get(i).getProgress()));
        }

        RadarData rData = new RadarData("", values, getResources().getColor(R.color.C2), XEnum.RadarDataAreaStyle.FILL);

        rData.setLabelVisible(false);
        rData.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
        getChartData().add(rData);

        // A failure anywhere in this block is only logged, and the settings applied before it
        // remain.
        try {
            int[] ltrb = getBarLnDefaultSpadding();
            chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

            chart.disablePanMode();

            chart.setInitialAngle(225);

            chart.setCategories(getLabels());

            chart.setDataSource(getChartData());

            //默认激活第一个
            LabelBean item = (LabelBean) ((CategoryAxisRender) chart.getCategoryAxis()).getDataSet().get(0);
            // Marks the first category on the axis as selected. With no labels, get(0) throws and
            // the exception is caught below.
            item.setSelected(true);

            chart.ActiveListenItemClick();//激活点击监听
            chart.extPointClickRange(50);//扩大顶点的点击有效半径范围
            chart.showClikedFocus();//显示高亮显示点击的数据的焦点
            // The data axis runs from 0 to 10 in steps of 2 and is then hidden along with its tick
            // marks.
            chart.getDataAxis().setAxisMax(10);
            chart.getDataAxis().setAxisSteps(2);
            chart.getDataAxis().hide();//隐藏数据轴
            chart.getDataAxis().hideTickMarks();//隐藏刻度线

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Replaces both categories and series. It clears both fields, rebuilds one value per label
     * from getProgress, and resubmits them to the chart. Padding, angle, click and axis settings
     * from setData are left unchanged.
     */
    public void resetData(List<LabelBean> labels) {
        // Clearing first means repeated calls never stack up series or categories.
        getChartData().clear();
        getLabels().clear();
        getLabels().addAll(labels);
        LinkedList<Double> values = new LinkedList<>();
        for (int i = 0; i < labels.size(); i++) {
            values.add(Double.valueOf(labels.get(i).getProgress()));
        }

        RadarData rData = new RadarData("", values, Color.RED, XEnum.RadarDataAreaStyle.FILL);
        rData.setLabelVisible(false);
        rData.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
        getChartData().add(rData);
        try {
            chart.setCategories(getLabels());
            chart.setDataSource(getChartData());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Requests a redraw so the new data is rendered.
        invalidate();
    }


    @Override
    public void render(Canvas canvas) {
        try {
            chart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        List<XChart> chartList = new ArrayList<>();
        chartList.add(chart);
        return chartList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling still runs, but its result is ignored. Returning true for every event
        // keeps this view receiving the rest of the gesture after ACTION_DOWN.
        super.onTouchEvent(event);
        // Only lifting the finger counts as a tap. Down and move events do nothing here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            triggerClick(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * A single tooltip paint is reused for every tap.
     */
    private final Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);

    private void triggerClick(float x, float y) {
        // A null record means the tap hit no recorded chart point, so nothing changes.
        PointPosition record = chart.getPositionRecord(x, y);

        if (null == record)
            return;

        // The data ID indexes chartData. An ID at or past its size, such as 1 when only one series
        // is held, is ignored.
        if (record.getDataID() >= getChartData().size())
            return;
        RadarData lData = getChartData().get(record.getDataID());
        // The child ID picks the vertex within the series, so the tooltip value is the one built
        // from the matching label's progress.
        Double valueTip = (Double) lData.getLinePoint().get(record.getDataChildID());

        float r = record.getRadius();
        // The focus ring radius is 1.5 times the point radius. For example, a radius of 10 gives a
        // ring of 15.
        chart.showFocusPointF(record.getPosition(), r + 0.5f * r);
        chart.getFocusPaint().setStyle(Paint.Style.STROKE);
        chart.getFocusPaint().setStrokeWidth(3);
        chart.getFocusPaint().setColor(Color.YELLOW);
        mPaintTooltips.setColor(Color.RED);
        // The tooltip is anchored at the touch position, not at the vertex.
        chart.getToolTip().setCurrentXY(x, y);
        chart.getToolTip().addToolTip(
                " Current Value:" + Double.toString(valueTip), mPaintTooltips);
        // Redraws so render shows the new focus and tooltip.
        invalidate();
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<RadarData> getChartData() {
        return chartData;
    }

    public List<LabelBean> getLabels() {
        return labels;
    }
}
