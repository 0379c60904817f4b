/*
 * Builds a dropdown group list in code. Each added item becomes a text row in a vertical layout;
 * clicking a row records its position as the selected index, dismisses the popup and then notifies
 * the listener. Row positions follow the order of addItem calls, and clearItems empties both the
 * items and the rows so the popup can be refilled.
 */
package cn.torsaza.golfmaster.match.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.view.GroupPopupItem;

/**
 * 赛事分组的选择：每个分组一行，点一行即选中它（记下序号）、关闭并通知监听器
 */
public class MatchGroupPopup extends PopupWindow {

    /**
     * 选中了第 index 个分组
     */
    public interface OnGroupSelectedListener {
        /**
         * index is the zero-based position, in the order the items were added.
         */
        void onGroupSelected(int index);
    }

    private final Context context;
    private final LinearLayout itemsLayout;
    /**
     * Kept in step with itemsLayout's children, so item i here is row i there.
     */
    private final ArrayList<GroupPopupItem> items = new ArrayList<>();
    private OnGroupSelectedListener listener;
    /**
     * Starts at 0, so before any tap the first group counts as selected. clearItems leaves it
     * unchanged.
     */
    private int selectedIndex = 0;

    public MatchGroupPopup(Context context) {
        super(context);
        this.context = context;
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundResource(R.color.white);
        setContentView(itemsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key events, including back.
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景时点击外面或返回键才能关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addItem(GroupPopupItem item) {
        // Read before the add, so the first item gets 0, the second 1, and so on. The click
        // handler keeps this value.
        final int index = items.size();
        items.add(item);
        // 12 dp converted to pixels, for example 36 px at density 3.0. The right padding is
        // doubled to 24 dp.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(item.mTitle);
        row.setTextColor(context.getResources().getColor(R.color.C1));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setPadding(padding, padding, padding * 2, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = index;
                // Dismissed before the listener is called, so any dismiss listener, such as a
                // button reset, runs before the selection is applied.
                dismiss();
                if (listener != null) {
                    listener.onGroupSelected(index);
                }
            }
        });
        itemsLayout.addView(row);
    }

    /**
     * Leaves selectedIndex and the listener as they are.
     */
    public void clearItems() {
        items.clear();
        itemsLayout.removeAllViews();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 同 setOnGroupSelectedListener
     */
    public void setOnSortItemClickListener(OnGroupSelectedListener listener) {
        setOnGroupSelectedListener(listener);
    }

    /**
     * 在 anchor 下方打开
     */
    public void show(View anchor) {
        // Uses PopupWindow's default dropdown placement below the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }
}
