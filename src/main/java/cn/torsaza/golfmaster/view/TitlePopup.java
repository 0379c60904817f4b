/*
 * Builds a vertical list of TextView rows in code and shows it as a drop-down PopupWindow.
 * addAction appends to mActionItems and to the layout in the same order, so each row's captured
 * position is its index in both. show measures the list to place it.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import cn.torsaza.golfmaster.R;

/**
 * The menu that drops from a title bar button: one row (icon and text) per ActionItem. A tap on
 * a row closes the menu and tells the listener.
 */
public class TitlePopup extends PopupWindow {
    private final Context mContext;
    private final LinearLayout mItemsLayout;
    /**
     * Only grows; items are never removed, so captured positions stay valid.
     */
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public TitlePopup(Context context) {
        super(context);
        mContext = context;
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mItemsLayout.setBackgroundResource(R.color.white);
        setContentView(mItemsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets a tap outside or Back close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAction(ActionItem action) {
        // A null item is skipped before a position is taken, so the indexes have no gaps.
        if (action == null) return;
        final int position = mActionItems.size();
        mActionItems.add(action);
        int padding = dp(12);
        TextView row = new TextView(mContext);
        row.setText(action.mTitle);
        row.setTextColor(mContext.getResources().getColor(R.color.C0));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The right padding is twice the left, leaving room after the text.
        row.setPadding(padding, padding, dp(24), padding);
        row.setCompoundDrawablePadding(dp(8));
        row.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the callback runs, so the listener can open another
                // window or dialog.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        mItemsLayout.addView(row);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    /**
     * Opens under the anchor, lined up with its right edge.
     */
    public void show(View anchor) {
        // The popup is not laid out yet, so the list is measured here to learn its width.
        mItemsLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // An x offset of anchor width minus popup width lines up the right edges: an anchor of 120
        // and a popup of 300 give -180.
        showAsDropDown(anchor, anchor.getWidth() - mItemsLayout.getMeasuredWidth(), 0);
    }

    private int dp(int value) {
        // Truncates: 12 dp at density 2.75 is 33 px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
