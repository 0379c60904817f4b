/*
 * Numeric keypad for password entry: a three-column grid of the twelve KEYBOARD_VALUES keys that
 * reports taps to a KeyboardListener. Digits 0 to 9 go to onKeyValue, the -1 key goes to
 * deleteValue, and the null key is a blank spacer that reports nothing. Taps made before
 * setListener are ignored. The listener's boolean results are not read here.
 */
package cn.torsaza.golfmaster.pay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

public class PayPasswordKeyboardView extends LinearLayout implements AdapterView.OnItemClickListener {
    private static final int[] styleable = {android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.padding};
    /**
     * With three columns the grid reads 1 2 3 / 4 5 6 / 7 8 9 / blank 0 delete. For example,
     * position 10 yields 0 and position 11 yields -1, the delete key.
     */
    public static final Integer[] KEYBOARD_VALUES = {1, 2, 3, 4, 5, 6, 7, 8, 9, null, 0, -1};
    private int itemHeight;
    private StillGridView mGridView;
    private KeyboardAdapter mAdapter;
    private KeyboardListener mListener;


    public PayPasswordKeyboardView(Context context) {
        this(context, null);
    }


    public PayPasswordKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each row is meant to be 60dp tall, converted to pixels once here.
        itemHeight = DensityUtils.dp2px(context, 60);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.C5);
        mGridView = new StillGridView(context);
        mGridView.setNumColumns(3);
        // The 2-pixel gaps and top padding let the C5 background show through as divider lines
        // between the keys.
        mGridView.setVerticalSpacing(2);
        mGridView.setHorizontalSpacing(2);
        mGridView.setPadding(0, 2, 0, 0);
        mAdapter = new KeyboardAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        addView(mGridView);
    }

    public void setListener(KeyboardListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mListener == null) {
            return;
        }
        // For the blank cell the item is null, which fails instanceof, so nothing is reported.
        Object item = adapterView.getAdapter().getItem(position);
        if (item instanceof Integer) {
            Integer itemValue = (Integer) item;
            if (itemValue != null) {
                // Non-negative values are digits and negative values mean delete.
                if (itemValue >= 0) {
                    mListener.onKeyValue(itemValue);
                } else {
                    mListener.deleteValue();
                }
            }
        }
    }

    /**
     * Both methods return a boolean. PayPasswordKeyboardView ignores that result.
     */
    public interface KeyboardListener {
        /**
         * 当数字按键点中的时候调用
         *
         * @param value 点中的数字
         */
        boolean onKeyValue(Integer value);


        /**
         * 删除按钮
         */
        boolean deleteValue();
    }

    class KeyboardAdapter extends BaseAdapter {

        @Override
        public Integer getItem(int position) {
            // Positions map straight to KEYBOARD_VALUES, and getCount keeps them within its twelve
            // entries.
            return KEYBOARD_VALUES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new view is built on every call and the recycled view is ignored. The cell type
            // depends on the value: null, negative or digit.
            Integer itemValue = getItem(position);
            if (itemValue == null) {
                // The spacer is an empty transparent TextView, so it takes up a grid cell but
                // shows nothing.
                TextView tx = new TextView(viewGroup.getContext());
                tx.setBackgroundResource(R.color.transparent);
                view = tx;
            } else {
                if (itemValue < 0) {
                    // The negative value gets a delete icon scaled to fit inside the cell.
                    ImageView delImage = new ImageView(viewGroup.getContext());
                    delImage.setImageResource(R.drawable.ic_input_del);
                    delImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    view = delImage;
                } else {
                    TextView tx = new TextView(viewGroup.getContext());
                    tx.setText(String.valueOf(itemValue));
                    tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    tx.setTextColor(viewGroup.getResources().getColor(android.R.color.black));
                    // Digit keys get a selector background, presumably giving visual feedback on
                    // press.
                    tx.setBackgroundResource(R.drawable.btn_c0_c7_selector);
                    tx.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    view = tx;
                }
            }
            // Each cell is itemHeight minus the 2-pixel spacing, so a row plus its gap spans
            // itemHeight. At a density of 3, 60dp is 180px and each cell is 178px.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    itemHeight - 2));
            return view;
        }

        @Override
        public int getCount() {
            return KEYBOARD_VALUES.length;
        }
    }
}
