/*
 * Shows a bottom-anchored, screen-tall dialog with a radar chart of eight course scores and their
 * mean, shown with at most one decimal. The constructor inflates the layout, wires the back button
 * and sizes the window, and only then fills the chart, since setData reads the chart view found in
 * the layout. The back button closes the dialog and finishes the host activity with RESULT_OK.
 */
package cn.torsaza.golfmaster.booking.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.ScoresBean;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;


//定义对话框类
public class EvaluateDialog extends Dialog {
    /**
     * At most one decimal and no trailing zero: 4.37 shows as 4.4 and 4.0 as 4.
     */
    DecimalFormat df = new DecimalFormat("#.#");
    private final View view;
    public TextView tv_evaluation;
    public EvaluateRadarChartView radarChartView;
    private final Button btn_back;

    public EvaluateDialog(final FragmentActivity context, int theme, ScoresBean scoresBean) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        WindowManager.LayoutParams p = null;
        Window dialogWindow = null;
        view = inflater.inflate(R.layout.dialog_evalustion, null);
        tv_evaluation = (TextView) view.findViewById(R.id.tv_evaluation);
        radarChartView = (EvaluateRadarChartView) view.findViewById(R.id.radarChartView);

        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The result is set before finish so the previous screen receives RESULT_OK.
                context.setResult(Activity.RESULT_OK);
                context.finish();
            }
        });

        dialogWindow = getWindow();

        // Window attributes are changed only if the dialog has a window: full width, full screen
        // height from ScreenUtil and bottom gravity.
        if (dialogWindow != null) {
            p = dialogWindow.getAttributes();
        }

        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }


        if (p != null) {
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ScreenUtil.getScreenHeight();
            dialogWindow.setAttributes(p);
        }

        setContentView(view);
        setData(scoresBean);
    }

    private void setData(ScoresBean scoresBean) {

        // Overwrites the chart's second data series in place. That list must already hold at least
        // eight points, and the index order has to match the chart's axes.
        List<Double> linePoint = radarChartView.getChartData().get(1).getLinePoint();
        linePoint.set(0, scoresBean.getGreen());
        linePoint.set(1, scoresBean.getFairway());
        linePoint.set(2, scoresBean.getEnvironment());
        linePoint.set(3, scoresBean.getCaddie());
        linePoint.set(4, scoresBean.getView());

        linePoint.set(5, scoresBean.getCost());
        linePoint.set(6, scoresBean.getClub());
        linePoint.set(7, scoresBean.getCatering());

        // invalidate redraws the chart with the new values.
        radarChartView.invalidate();

        double sum = 0.0;
        // Averages over the whole list; e.g. eight scores summing to 36 show as 4.5.
        for (int i = 0; i < linePoint.size(); i++) {
            sum += linePoint.get(i);
        }

        tv_evaluation.setText(df.format(sum / linePoint.size()));

    }


}
