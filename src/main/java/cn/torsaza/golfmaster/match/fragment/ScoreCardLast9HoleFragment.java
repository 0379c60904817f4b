/*
 * Shows the back-nine half of a golf score card as one horizontal row of 11 columns: holes 10 to
 * 18, then two sum columns, each column holding label, par, stroke and to-par cells. onCreate
 * reads the pars once from the hosting activity's intent and builds the whole row, and
 * onCreateView only fills the par cells of that prebuilt row. Strokes and to-par strings come in
 * through the setters and are drawn at once if the fragment is resumed, otherwise on the next
 * onResume. Each list is applied only when its size equals the column count.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;

import java.util.ArrayList;

/**
 * 赛事模块-比赛计分板最后9个洞
 */
public class ScoreCardLast9HoleFragment extends Fragment {
    private static final String TAG = ScoreCardLast9HoleFragment.class.getName();

    /**
     * Extras key on the hosting activity's intent; receiverData reads it as an Integer list
     * indexed by hole and reads 18 entries from it.
     */
    public static final String INTENT_PARS = "intent_pars";

    /**
     * Its length fixes the column count, since createView makes one column per label. So pars,
     * strokes and toPars must each have exactly 11 entries, in this order, to be displayed.
     */
    private String[] last9HoleLabels = {"10", "11", "12", "13", "14", "15", "16", "17", "18", GolfMasterApplication.getInstance().getString(R.string.out), GolfMasterApplication.getInstance().getString(R.string.total)};

    /**
     * 杆数背景颜色
     * 低于标准杆两杆及以上：红色[0]
     * 低于标准杆一杆：灰色[1]
     * 平标准杆：黑色[2]
     * 超出标准杆一杆：粉色[3]
     * 超出标准杆两杆及以上：白色[4]
     */
    public int[] strokeColors = {R.color.score_card_back_red, R.color.score_card_gray, R.color.score_card_black, R.color.score_card_pink, R.color.score_card_white};

    /**
     * 成绩背景默认颜色
     */
    public int[] strokeDefualtColors = {R.color.table_second_bg_color, R.color.score_card_gray};

    /**
     * 标题，标准杆，杆数，杆位背景奇数
     */
    public int[] oddNumbersDefualtColors = {R.color.table_first_bg_color, R.color.table_second_bg_color};


    //计分板主View
    private LinearLayout llytContent = null;
    //标准杆数据
    private ArrayList<Integer> pars = null;
    //杆数
    private ArrayList<Integer> strokes = null;
    //杆位
    private ArrayList<String> toPars = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiverData();
        // The row is built here rather than in onCreateView, so llytContent already exists when
        // onCreateView fills in the pars.
        createView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Pars are written each time the view is requested; the same llytContent instance is
        // returned every time.
        initParDatas();
        return llytContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        //刷新杆数和杆位
        refreshStrokesView();
        // Draws strokes and to-par values that were handed in while the fragment was not resumed,
        // since the setters skip drawing in that state.
        refreshToParView();
        super.onResume();
    }

    /**
     * 接受数据
     */
    private void receiverData() {
        // Read from the activity's intent, not from fragment arguments, so the hosting activity
        // must carry INTENT_PARS.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            ArrayList<Integer> pars = bundle.getIntegerArrayList(INTENT_PARS);
            if (pars != null) {
                this.pars = new ArrayList<>();
                int inSum = 0;
                int outSum = 0;
                // Splits 18 hole pars. Indices 0–8 are only summed into inSum, while indices 9–17
                // are copied and also summed into outSum. Then outSum and the grand total are
                // appended, giving 11 entries that line up with the 11 columns. Null pars count as
                // 0 in the sums but stay null in the copied list. Example: all pars 4 gives nine
                // 4s, then 36, then 72.
                for (int i = 0; i < 18; i++) {
                    if (i < 9) {
                        inSum += pars.get(i) == null ? 0 : pars.get(i);
                    } else {
                        this.pars.add(pars.get(i));
                        outSum += pars.get(i) == null ? 0 : pars.get(i);
                    }
                }
                this.pars.add(outSum);
                this.pars.add(inSum + outSum);
            }
        }
    }

    /**
     * 创建View
     */
    private void createView() {
        llytContent = new LinearLayout(getActivity());

        // Stays 0 in portrait, where weights are set on the columns only. In any other orientation
        // it collects the column weights so the row itself can take that weight in its parent.
        float llytContentWeightSum = 0;
        for (int i = 0; i < last9HoleLabels.length; i++) {
            View view = generateColumnView();
            ColumnHolder holder = (ColumnHolder) view.getTag();
            holder.labelText.setText("" + last9HoleLabels[i]);

            LinearLayout.LayoutParams layoutParams;

            //屏幕方向  1-竖，2-横
            int orientation = getScreenOrientation();
            // Portrait gives each hole column and the out column 0.88 and the total column 1.12.
            // Any other orientation gives out and total 0.7 and each hole 0.43, so the row sums to
            // 9 × 0.43 + 2 × 0.7 = 5.27.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (i == last9HoleLabels.length - 1) {
                    //总杆数
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.12f);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.88f);
                }
            } else {
                if (i == last9HoleLabels.length - 1 || i == last9HoleLabels.length - 2) {
                    //出杆数、总杆数
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f);
                    llytContentWeightSum += 0.7;
                } else {
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.43f);
                    llytContentWeightSum += 0.43;
                }
            }

            view.setLayoutParams(layoutParams);

            //如果是奇数，改变背景
            if (i % 2 == 1) {
                // Odd-indexed columns (holes 11, 13, 15, 17 and the out column) get alternate
                // backgrounds; even ones keep the layout's own.
                holder.labelText.setBackgroundResource(oddNumbersDefualtColors[0]);
                holder.parText.setBackgroundResource(oddNumbersDefualtColors[0]);
                holder.strokeText.setBackgroundResource(oddNumbersDefualtColors[1]);
                holder.toParText.setBackgroundResource(oddNumbersDefualtColors[1]);
            }

            llytContent.addView(view);
        }

        LinearLayout.LayoutParams layoutParams;
        // A nonzero sum means the non-portrait branch ran, so the row gets width 0 with that
        // weight; in portrait it fills the parent width. The weight only takes effect inside a
        // LinearLayout parent.
        if (llytContentWeightSum != 0) {
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, llytContentWeightSum);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        llytContent.setLayoutParams(layoutParams);
    }

    /**
     * 创建一列的View
     */
    private View generateColumnView() {
        // Inflated without a parent, so the layout's root params are dropped and createView sets
        // them afterwards. The holder stored in the tag lets later refreshes reach the four cells
        // by column index.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_score_card_item, null);
        ColumnHolder holder = new ColumnHolder();
        holder.labelText = (TextView) view.findViewById(R.id.score_card_item_lable);
        holder.parText = (TextView) view.findViewById(R.id.score_card_item_par);
        holder.strokeText = (TextView) view.findViewById(R.id.score_card_item_stroke);
        holder.toParText = (TextView) view.findViewById(R.id.score_card_item_to_par);
        view.setTag(holder);
        return view;
    }

    /**
     * 初始化标准杆数据
     */
    private void initParDatas() {
        // Does nothing unless pars has one entry per column. A null or 0 par leaves the cell
        // blank, which also blanks a sum that came out 0.
        if (pars != null && pars.size() == llytContent.getChildCount()) {
            for (int i = 0; i < llytContent.getChildCount(); i++) {
                ColumnHolder holder = (ColumnHolder) llytContent.getChildAt(i).getTag();
                if (pars.get(i) != null && pars.get(i) != 0) {
                    holder.parText.setText("" + String.valueOf(pars.get(i)));
                } else {
                    holder.parText.setText("");
                }
            }
        }
    }

    /**
     * 设置杆数
     */
    public void setStrokes(ArrayList<Integer> strokes) {
        this.strokes = strokes;
        // While not resumed the list is only stored, and onResume draws it later.
        if (isResumed())
            refreshStrokesView();
    }

    /**
     * 设置杆位
     */
    public void setToPars(ArrayList<String> toPars) {
        // Stored now and drawn immediately only when resumed, like setStrokes.
        this.toPars = toPars;
        if (isResumed())
            refreshToParView();
    }

    /**
     * 刷新杆数
     */
    private void refreshStrokesView() {
        // Expects one entry per column, the last two being the out and total sums; any other size
        // leaves all cells untouched.
        if (strokes != null && strokes.size() == llytContent.getChildCount()) {
            for (int i = 0; i < llytContent.getChildCount(); i++) {
                ColumnHolder holder = (ColumnHolder) llytContent.getChildAt(i).getTag();
                if (strokes.get(i) == null) {
                    holder.strokeText.setText("");
                    //设置默认背景颜色
                    if (i % 2 == 1) {
                        // A cleared cell gets a default background, so no score color from an
                        // earlier value remains.
                        holder.strokeText.setBackgroundResource(strokeDefualtColors[0]);
                    } else {
                        holder.strokeText.setBackgroundResource(strokeDefualtColors[1]);
                    }
                } else {
                    //文字颜色
                    holder.strokeText.setTextColor(getResources().getColor(R.color.white));
                    // White text is set first and is replaced only in the two-or-more-under case
                    // below. The two sum columns keep white text on their existing background.
                    holder.strokeText.setText("" + String.valueOf(strokes.get(i)));

                    //出杆数和总杆数不需要设置颜色
                    if (i != llytContent.getChildCount() - 1 && i != llytContent.getChildCount() - 2 && pars != null && pars.get(i) != null) {
                        // Only hole columns with a known par get a score color, and p is the
                        // one-stroke margin. The checks run from lowest to highest, so the first
                        // match wins. Example with par 4: a stroke of 2 is below 3 and takes
                        // strokeColors[0] with dark text, and 3 is below 4 and takes [1]. A 5
                        // equals par plus one and takes [3], and 7 falls to the last branch and
                        // takes [4].
                        int p = 1;
                        if (strokes.get(i) < pars.get(i) - p) {                                      //低于标准杆两杆及以上
                            holder.strokeText.setTextColor(getResources().getColor(R.color.text_color_434343));
                            holder.strokeText.setBackgroundResource(strokeColors[0]);
                        } else if (strokes.get(i) < pars.get(i)) {                       //低于标准杆一杆
                            holder.strokeText.setBackgroundResource(strokeColors[1]);
                        } else if (strokes.get(i) == pars.get(i)) {                                 //平标
                            holder.strokeText.setBackgroundResource(strokeColors[2]);
                        } else if (strokes.get(i) == pars.get(i) + p) {                                 //超杆标一杆
                            holder.strokeText.setBackgroundResource(strokeColors[3]);
                        } else {
                            holder.strokeText.setBackgroundResource(strokeColors[4]);
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新杆位
     */
    private void refreshToParView() {
        if (toPars != null && toPars.size() == llytContent.getChildCount()) {
            for (int i = 0; i < llytContent.getChildCount(); i++) {
                ColumnHolder holder = (ColumnHolder) llytContent.getChildAt(i).getTag();
                // Null entries blank the cell; strings are shown as given, with no formatting.
                if (toPars.get(i) == null) {
                    holder.toParText.setText("");
                } else {
                    holder.toParText.setText("" + toPars.get(i));
                }
            }
        }
    }

    /**
     * 屏幕方向--竖，横
     */
    private int getScreenOrientation() {
        // Returns a Configuration orientation constant; createView treats only
        // ORIENTATION_PORTRAIT specially.
        return getResources().getConfiguration().orientation;
    }
}
