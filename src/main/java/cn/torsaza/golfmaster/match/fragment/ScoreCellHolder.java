/*
 * Groups the four TextViews of one front-nine score card column.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.widget.TextView;

/**
 * 成绩卡前九洞一列的控件：洞号、标准杆、杆数、杆位
 */
class ScoreCellHolder {
    TextView tvHole;
    TextView tvPar;
    TextView tvStroke;
    TextView tvToPar;
}
