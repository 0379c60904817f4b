/*
 * A 3x3 grid of keys for entering one hole's stroke count relative to its par. Each key array
 * holds offsets, and the adapter adds the par (parIncrease) to get the value that is shown and
 * reported, so one table serves pars 3 to 6. The first layer covers par - 2 to par + 5, plus a key
 * that opens a par-specific second layer. That second layer holds the higher counts and the lowest
 * ones, and its last key goes back. Tapping a new count stores it as selectedValue, highlights it
 * and tells the listener; setSelectedValue picks whichever layer contains a given count.
 */
package cn.torsaza.golfmaster.scoring.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.RCRelativeLayout;

public class ScoringKeyboardView extends LinearLayout implements AdapterView.OnItemClickListener {

    private static final int MIN_PAR = 3;
    /**
     * Offsets from par for the first layer; e.g. par 4 shows 2 to 9. The last entry is a sentinel
     * that stays below -1000 after any par is added, and it opens the second layer.
     */
    private static final Integer[] KEYBOARD_VALUES = {-2, -1, 0, 1, 2, 3, 4, 5, -10000};

    /**
     * Second-layer offsets for par 3: counts 9 to 16, then a sentinel that lands between -1000 and
     * -100 (e.g. -997) and acts as the back key.
     */
    private static final Integer[] KEYBOARD_VALUES_PAR_THREE = {
            MIN_PAR * 2,
            MIN_PAR * 2 + 1,
            MIN_PAR * 2 + 2,
            MIN_PAR * 2 + 3,
            MIN_PAR * 2 + 4,
            MIN_PAR * 2 + 5,
            MIN_PAR * 2 + 6,
            MIN_PAR * 2 + 7,
            -1000
    };

    /**
     * For par 4: counts 10 to 16, then MIN_PAR - 6 = -3, which gives 1 stroke, then the back key.
     */
    private static final Integer[] KEYBOARD_VALUES_PAR_FOUR = {
            MIN_PAR * 2,
            MIN_PAR * 2 + 1,
            MIN_PAR * 2 + 2,
            MIN_PAR * 2 + 3,
            MIN_PAR * 2 + 4,
            MIN_PAR * 2 + 5,
            MIN_PAR * 2 + 6,
            MIN_PAR - 6,
            -1000
    };

    /**
     * For par 5 the low offsets -3 and -4 give 2 and 1 strokes; par 6 adds -5 as well, so every
     * second layer tops out at 16.
     */
    private static final Integer[] KEYBOARD_VALUES_PAR_FIVE = {
            MIN_PAR * 2,
            MIN_PAR * 2 + 1,
            MIN_PAR * 2 + 2,
            MIN_PAR * 2 + 3,
            MIN_PAR * 2 + 4,
            MIN_PAR * 2 + 5,
            MIN_PAR - 6,
            MIN_PAR - 7,
            -1000
    };

    private static final Integer[] KEYBOARD_VALUES_PAR_SIX = {
            MIN_PAR * 2,
            MIN_PAR * 2 + 1,
            MIN_PAR * 2 + 2,
            MIN_PAR * 2 + 3,
            MIN_PAR * 2 + 4,
            MIN_PAR - 6,
            MIN_PAR - 7,
            MIN_PAR - 8,
            -1000
    };

    /**
     * Labels line up with KEYBOARD_VALUES by index; the adapter shows valueLabels[position] under
     * each count.
     */
    private static final String[] KEYBOARD_LABELS = {
            "老鹰",
            "小鸟",
            "标准杆",
            "+1",
            "+2",
            "+3",
            "+4",
            "+5",
            "多杆/低杆"
    };

    private static final String[] KEYBOARD_LABELS_PAR_THREE = {
            "+" + (MIN_PAR * 2),
            "+" + (MIN_PAR * 2 + 1),
            "+" + (MIN_PAR * 2 + 2),
            "+" + (MIN_PAR * 2 + 3),
            "+" + (MIN_PAR * 2 + 4),
            "+" + (MIN_PAR * 2 + 5),
            "+" + (MIN_PAR * 2 + 6),
            "+" + (MIN_PAR * 2 + 7),
            "返回"
    };

    private static final String[] KEYBOARD_LABELS_PAR_FOUR = {
            "+" + (MIN_PAR * 2),
            "+" + (MIN_PAR * 2 + 1),
            "+" + (MIN_PAR * 2 + 2),
            "+" + (MIN_PAR * 2 + 3),
            "+" + (MIN_PAR * 2 + 4),
            "+" + (MIN_PAR * 2 + 5),
            "+" + (MIN_PAR * 2 + 6),
            "信天翁",
            "返回"
    };

    private static final String[] KEYBOARD_LABELS_PAR_FIVE = {
            "+" + (MIN_PAR * 2),
            "+" + (MIN_PAR * 2 + 1),
            "+" + (MIN_PAR * 2 + 2),
            "+" + (MIN_PAR * 2 + 3),
            "+" + (MIN_PAR * 2 + 4),
            "+" + (MIN_PAR * 2 + 5),
            "信天翁",
            "信天翁",
            "返回"
    };

    private static final String[] KEYBOARD_LABELS_PAR_SIX = {
            "+" + (MIN_PAR * 2),
            "+" + (MIN_PAR * 2 + 1),
            "+" + (MIN_PAR * 2 + 2),
            "+" + (MIN_PAR * 2 + 3),
            "+" + (MIN_PAR * 2 + 4),
            "信天翁",
            "信天翁",
            "信天翁",
            "返回"
    };

    /**
     * Highest count on the first layer for each par, i.e. par + 5: 8, 9, 10 and 11 for pars 3 to
     * 6.
     */
    private static final Integer[] FIRST_KEYBOARD_MAX_VALUE = {
            MIN_PAR * 2 + 2,
            MIN_PAR * 2 + 3,
            MIN_PAR * 2 + 4,
            MIN_PAR * 2 + 5
    };

    /**
     * Indexed by parIncrease - MIN_PAR, so parIncrease must stay within 3 to 6 or the lookups here
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final Integer[][] SECOND_KEYBOARD_VALUES = {
            KEYBOARD_VALUES_PAR_THREE,
            KEYBOARD_VALUES_PAR_FOUR,
            KEYBOARD_VALUES_PAR_FIVE,
            KEYBOARD_VALUES_PAR_SIX
    };

    private static final String[][] SECOND_KEYBOARD_LABELS = {
            KEYBOARD_LABELS_PAR_THREE,
            KEYBOARD_LABELS_PAR_FOUR,
            KEYBOARD_LABELS_PAR_FIVE,
            KEYBOARD_LABELS_PAR_SIX
    };

    /**
     * Marks no selection; no key value can equal it, so nothing is highlighted.
     */
    public static final int EMPTY_VALUE = Integer.MIN_VALUE;

    private StillGridView mGridView;
    private KeyboardAdapter mAdapter;
    private KeyboardListener mListener;

    private int selectedValue = EMPTY_VALUE;

    /**
     * Par of the current hole, added to every offset by the adapter.
     */
    private int parIncrease = 3;

    public void setListener(KeyboardListener listener) {
        mListener = listener;
    }

    private Integer[] values;
    private String[] valueLabels;

    public ScoringKeyboardView(Context context) {
        this(context, null);
    }

    private int itemHeight;

    public ScoringKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Fixed 80 dp row height, applied to each key in getView.
        itemHeight = DensityUtils.dp2px(context, 80);
        setOrientation(LinearLayout.VERTICAL);

        int padding = DensityUtils.dp2px(getContext(), 10);
        mGridView = new StillGridView(context);
        mGridView.setNumColumns(3);
        mGridView.setVerticalSpacing(padding);
        mGridView.setHorizontalSpacing(padding);
        mGridView.setPadding(padding, padding, padding, padding);

        addView(mGridView);
        mGridView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The grid starts with the par-4 second-layer offsets added to the default par of 3, until
        // setParIncrease or setSelectedValue swaps the arrays.
        values = KEYBOARD_VALUES_PAR_FOUR;
        valueLabels = KEYBOARD_LABELS_PAR_FOUR;

        mAdapter = new KeyboardAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /** 设置本洞标准杆数（3~6） */
    public void setParIncrease(int parIncrease) {
        // Switches back to the first layer for the new par; selectedValue is kept.
        this.parIncrease = parIncrease;

        values = KEYBOARD_VALUES;
        valueLabels = KEYBOARD_LABELS;

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener every tap is ignored, layer switches included.
        if (mListener == null) return;
        Object tag = parent.getAdapter().getItem(position);
        if (tag instanceof Integer) {
            Integer integer = (Integer) tag;
            // Only the first-layer sentinel (-10000 + par) falls below -1000.
            if (integer.intValue() < -1000) {
                values = SECOND_KEYBOARD_VALUES[parIncrease - MIN_PAR];
                valueLabels = SECOND_KEYBOARD_LABELS[parIncrease - MIN_PAR];
                mAdapter.notifyDataSetChanged();
            } else if (integer.intValue() < -100) {
                values = KEYBOARD_VALUES;
                valueLabels = KEYBOARD_LABELS;
                mAdapter.notifyDataSetChanged();
            } else if (integer.intValue() != selectedValue) {
                selectedValue = integer;
                mAdapter.notifyDataSetChanged();
                mListener.onKeyValue(integer);
            }
        }
    }

    public void setSelectedValue(int value) {
        // 杆数超出首层键盘范围或低于首层最小值时显示第二层键盘
        selectedValue = value;
        // Counts above the first layer, e.g. 10 with par 4 (limit 9), need the second layer.
        if (value > FIRST_KEYBOARD_MAX_VALUE[parIncrease - MIN_PAR]) {
            values = SECOND_KEYBOARD_VALUES[parIncrease - MIN_PAR];
            valueLabels = SECOND_KEYBOARD_LABELS[parIncrease - MIN_PAR];
        } else {
            // Counts from 1 up to par - 3 also live only on the second layer; e.g. par 5 puts 1
            // and 2 there, while 3 stays on the first. Zero and EMPTY_VALUE fall through to the
            // first layer.
            if (value > 0 && value < parIncrease - 2) {
                values = SECOND_KEYBOARD_VALUES[parIncrease - MIN_PAR];
                valueLabels = SECOND_KEYBOARD_LABELS[parIncrease - MIN_PAR];
            } else {
                values = KEYBOARD_VALUES;
                valueLabels = KEYBOARD_LABELS;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    class KeyboardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Integer getItem(int position) {
            // Turns a stored offset into the value shown and passed to onItemClick; e.g. offset -1
            // with par 4 gives 3.
            return values[position] + parIncrease;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Integer integer = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_scoring_keyboard, null);
                holder = new ViewHolder();
                holder.layout = (RCRelativeLayout) convertView.findViewById(R.id.layout);
                holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_score.setText(integer + "");
            // Sentinel keys show only their label, with the number hidden.
            if (integer < -100) {
                holder.tv_score.setVisibility(View.GONE);
            } else {
                holder.tv_score.setVisibility(View.VISIBLE);
            }
            holder.tv_desc.setText(valueLabels[position]);
            // The key equal to selectedValue gets a red outline and red text. Every other key is
            // redrawn with a white outline and black text, since rows are recycled.
            if (selectedValue == integer) {
                holder.layout.setStrokeColor(Color.parseColor("#ef4242"));
                holder.tv_score.setTextColor(Color.parseColor("#ef4242"));
                holder.tv_desc.setTextColor(Color.parseColor("#ef4242"));
            } else {
                holder.layout.setStrokeColor(Color.parseColor("#ffffff"));
                holder.tv_score.setTextColor(Color.parseColor("#000000"));
                holder.tv_desc.setTextColor(Color.parseColor("#000000"));
            }

            return convertView;
        }

        class ViewHolder {
            public RCRelativeLayout layout;
            public TextView tv_score;
            public TextView tv_desc;
        }
    }

    public interface KeyboardListener {
        void onKeyValue(Integer value);
    }

}
