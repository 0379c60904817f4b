/*
 * A read-only score display. It reads a double score and an optional label from its arguments,
 * shows the label as the title, and draws the score on a disabled NumberSeekBar at ten steps per
 * point.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.view.NumberSeekBar;

public class EvaluationSeekBarFragment extends Fragment {

    /**
     * Argument keys. The score is read with getDouble, so a missing key yields 0.0 and an empty
     * bar.
     */
    public static final String INTENT_SCORE = "score";
    public static final String INTENT_LABEL = "label";


    // 进度条
    private NumberSeekBar seekBar;
    // 评分标题
    private TextView tv_score_name;
    private Double score;

    public EvaluationSeekBarFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiveData();
        // A score of 4.2 becomes 42 steps. The primary and secondary progress are set to the same
        // value, so both layers show the score.
        seekBar.setProgress((int) (score * 10));
        seekBar.setSecondaryProgress((int) (score * 10));
    }

    private void receiveData() {
        Bundle bundle = getArguments();
        String label = bundle.getString(INTENT_LABEL);
        score = bundle.getDouble(INTENT_SCORE);
        // With no label argument, the title keeps whatever text the layout gives it.
        if (label != null) {
            tv_score_name.setText(label);
        }
        // Disabled so the user cannot drag the value. This fragment only displays it.
        seekBar.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_evaluation_seekbar, null);
        seekBar = (NumberSeekBar) view.findViewById(R.id.seekBar);
        seekBar.setTextSize((int) getResources().getDimension(R.dimen.T2));
        seekBar.setTextColor(getResources().getColor(R.color.C0));
        seekBar.setMyPadding(10, 10, 10, 10);

        seekBar.setImagePadding(0, 1);
        seekBar.setTextPadding(-5, 0);
        tv_score_name = (TextView) view.findViewById(R.id.tv_score_name);
        return view;
    }
}
