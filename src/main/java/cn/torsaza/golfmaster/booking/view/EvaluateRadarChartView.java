/*
 * Draws an eight-category radar chart with icon labels, pairing a filled outline set at 10 on
 * every axis with a filled series of each label's progress value. Both constructors call initData,
 * which decodes a normal and a selected bitmap for each category, all with progress 50, and passes
 * them to setData. setData fills the labels and chartData fields, then configures the chart once.
 * onSizeChanged keeps the chart's range equal to the view size, and render draws the chart on the
 * canvas the base view supplies. bindChart exposes that same chart instance.
 */
package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import cn.torsaza.golfmaster.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.EvaluateRadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.LabelBean;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxisRender;

public class EvaluateRadarChartView extends BaseDrawView {
    private final String TAG = EvaluateRadarChartView.class.getCanonicalName();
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
    private final EvaluateRadarChart chart = new EvaluateRadarChart();

    public EvaluateRadarChartView(Context context) {
        super(context);
        initData();
    }

    public EvaluateRadarChartView(Context context, AttributeSet attr) {
        super(context, attr);
        initData();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Keeps the chart's drawing range equal to the view's new width and height, so the chart
        // is sized whenever the view is laid out or resized.
        chart.setChartRange(w, h);
    }

    /**
     * 初始化
     */
    private void initData() {
        // This local list shadows the field of the same name. Only setData copies it into the
        // field.
        List<LabelBean> labels = new LinkedList<>();
        // Every category starts with the same progress value. The order of the adds fixes the
        // order of the categories around the chart.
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
        // This appends rather than replaces, so any categories already held stay in front of the
        // new ones.
        getLabels().addAll(labels);

        LinkedList<Double> progress = new LinkedList<>();
        LinkedList<Double> max = new LinkedList<>();
        // Builds two parallel series with one value per label. For example, eight labels give
        // eight progress values and eight 10s.
        for (int i = 0; i < labels.size(); i++) {
            progress.add(Double.valueOf(labels.get(i).getProgress()));
            max.add(10D);
        }

        // The outline series holds 10 on every axis. It goes into the data source before the
        // progress series.
        RadarData maxData = new RadarData("", max, getResources().getColor(R.color.C7), XEnum.RadarDataAreaStyle.FILL);
        maxData.setLabelVisible(false);
        maxData.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
        getChartData().add(maxData);

        RadarData progressData = new RadarData("", progress, getResources().getColor(R.color.C23), XEnum.RadarDataAreaStyle.FILL);
        progressData.setLabelVisible(false);
        progressData.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
        getChartData().add(progressData);

        // Any failure while configuring the chart is only logged, and the settings applied before
        // it are kept.
        try {
            int[] ltrb = getBarLnDefaultSpadding();
            chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

            chart.disablePanMode();

            // Sets the angle, in degrees, at which the first category axis starts.
            chart.setInitialAngle(225);

            chart.setCategories(getLabels());

            chart.setDataSource(getChartData());

            //默认激活第一个
            LabelBean item = (LabelBean) ((CategoryAxisRender) chart.getCategoryAxis()).getDataSet().get(0);
            // Marks the first category of the axis data set as selected. With an empty label list,
            // get(0) throws and the exception is caught below.
            item.setSelected(true);

            chart.ActiveListenItemClick();//激活点击监听
            chart.extPointClickRange(50);//扩大顶点的点击有效半径范围
            chart.showClikedFocus();//显示高亮显示点击的数据的焦点
            // The data axis spans 0 to 10 in steps of 2, the same top value used for the outline
            // series.
            chart.getDataAxis().setAxisMax(10);
            chart.getDataAxis().setAxisSteps(2);
            chart.getDataAxis().hide();//隐藏数据轴
            chart.getDataAxis().hideTickMarks();//隐藏刻度线

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    @Override
    public void render(Canvas canvas) {
        try {
            // Drawing errors are logged instead of propagating out of the draw call.
            chart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        // Returns a new single-element list on each call, holding the one chart this view owns.
        List<XChart> chartList = new ArrayList<>();
        chartList.add(chart);
        return chartList;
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
