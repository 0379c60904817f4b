/*
 * Offers a fixed set of reward values as a grid of text cells. The sign set through setMode is put
 * before each value, and the selected cell is shown in C52 with white text. Selection is held as
 * an index into VALUES and can be set by index or by value. Neither setter redraws the list, so
 * the caller must refresh it.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

/**
 * 奖励规则的可选数值, shown with the algorithm's sign ("×2" or "+2").
 */
public class RewardRuleAdapter extends BaseAdapter {

    /**
     * Positions 0 to 7 map to these eight values, for example position 6 is "8".
     */
    private final String[] VALUES = {"1", "2", "3", "4", "5", "6", "8", "10"};

    /**
     * With the default sign, position 1 shows as "×2".
     */
    private String mode = "×";
    /**
     * -1 means no value is chosen.
     */
    private int selectedPosition = -1;

    @Override
    public int getCount() {
        return VALUES.length;
    }

    @Override
    public String getItem(int position) {
        return VALUES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works because every view this adapter returns is a TextView created below.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimension(R.dimen.T2));
            // The cell height of 40dp is converted to pixels for the current screen density.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, parent.getResources().getDisplayMetrics())));
        }
        // With setMode("+"), position 5 shows as "+6".
        textView.setText(mode + getItem(position));
        boolean selected = position == selectedPosition;
        textView.setSelected(selected);
        // Every bind sets the background and the text colour again, so a recycled cell never keeps
        // the look of the cell it showed before.
        textView.setBackgroundResource(selected ? R.color.C52 : R.color.white);
        textView.setTextColor(parent.getResources().getColor(selected ? R.color.white : R.color.C0));
        return textView;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 按数值选中; a value not in the list leaves nothing chosen.
     */
    public void setSelectedPosition(String value) {
        // The index starts at -1, so null or "7" leave nothing selected, while "8" selects
        // position 6. The values are all different, so at most one index can match.
        selectedPosition = -1;
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].equals(value)) {
                selectedPosition = i;
            }
        }
    }
}
