/*
 * A score slider for one criterion that the user can edit. It reads a serializable Evb, a page
 * position and a scroll flag from its arguments. It shows the criterion's name and current score,
 * and hides the left or right arrow on the first or last page of
 * CommitEvaluationSeekBarAdapter.LABEL. When the slider moves, the new value is written back into
 * the shared Evb object and reported to the ChangeEvaluationListener.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.adapter.CommitEvaluationSeekBarAdapter;
import cn.torsaza.golfmaster.booking.bean.Evb;
import cn.torsaza.golfmaster.booking.listener.ChangeEvaluationListener;
import cn.torsaza.golfmaster.booking.view.NumberSeekBar;

public class CommitEvaluationSeekBarFragment extends Fragment implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * Argument key for the Evb being edited. The same object instance is updated in place as the
     * slider moves.
     */
    public static final String INTENT_SCORE = "Evb";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_CAN_SCROLL = "canScroll";

    // 进度条
    private NumberSeekBar seekBar;
    // 评分标题
    private TextView tv_score_name;
    private Evb score;
    /**
     * Index of this page among the adapter's labels, used only to decide which arrow to show.
     */
    private int position;
    private boolean canScroll;

    private View image_left;
    private View image_right;
    private ChangeEvaluationListener changeEvaluationListener;

    /**
     * An empty constructor is required so the framework can recreate the fragment. Data comes from
     * getArguments() instead.
     */
    public CommitEvaluationSeekBarFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiveData();
        // Scores map to slider steps at ten per point, so a source of 3.5 becomes progress 35.
        // This runs after receiveData() because score comes from the arguments.
        seekBar.setProgress((int) (score.source * 10));
    }

    /**
     * Runs from onActivityCreated, after onCreateView has bound the views it writes to.
     * getArguments() must have been set by the creator.
     */
    private void receiveData() {
        Bundle bundle = getArguments();
        score = (Evb) bundle.getSerializable(INTENT_SCORE);
        position = bundle.getInt(INTENT_POSITION);
        canScroll = bundle.getBoolean(INTENT_CAN_SCROLL);

        tv_score_name.setText(score.name);
        seekBar.setEnabled(true);
        image_left.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Hides the right arrow on the last label. With five labels, position 4 hides it and
        // positions 0 to 3 show it.
        image_right.setVisibility(position == CommitEvaluationSeekBarAdapter.LABEL.length - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the slider, arrows and title here. onActivityCreated fills them afterwards.
        View view = inflater.inflate(R.layout.layout_commit_evaluation_seekbar, null);
        seekBar = (NumberSeekBar) view.findViewById(R.id.seekBar);
        image_left = view.findViewById(R.id.image_left);
        image_right = view.findViewById(R.id.image_right);
        seekBar.setTextSize((int) getResources().getDimension(R.dimen.T2));
        seekBar.setTextColor(getResources().getColor(R.color.C0));
        seekBar.setMyPadding(10, 10, 10, 10);
        seekBar.setImagePadding(0, 1);
        seekBar.setTextPadding(-5, 0);
        seekBar.setOnSeekBarChangeListener(this);
        tv_score_name = (TextView) view.findViewById(R.id.tv_score_name);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress 0 is not allowed. It is pushed back to 1, which re-enters this method with
        // progress 1 and stores a score of 0.1.
        if (progress == 0)
            seekBar.setProgress(1);
        else {
            // Converts steps back to points. Progress 47 gives 4.7, which is stored on the shared
            // Evb before the listener is told.
            score.source = Double.valueOf(progress) / 10.0;
            getChangeEvaluationListener().changeEvaluateion(score.source);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The listener is read on every non-zero progress change, so it is expected to be set before
     * the slider moves.
     */
    public ChangeEvaluationListener getChangeEvaluationListener() {
        return changeEvaluationListener;
    }

    public void setChangeEvaluationListener(ChangeEvaluationListener changeEvaluationListener) {
        this.changeEvaluationListener = changeEvaluationListener;
    }
}
