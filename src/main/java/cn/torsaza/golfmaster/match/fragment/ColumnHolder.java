/*
 * Holds the four text views of one score card column for reuse.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.widget.TextView;

/**
 * 成绩卡后九洞一列的控件：洞号、标准杆、杆数、杆位
 */
class ColumnHolder {
    TextView labelText;
    TextView parText;
    TextView strokeText;
    TextView toParText;
}
