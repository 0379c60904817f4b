/*
 * Builds one horizontal row of buttons from a SwipeMenu's items and reports taps on them. The
 * constructor turns each item into a vertical button at the item's width and full height, and
 * gives it the item's index as its view id. onClick reads that id back and passes it, with this
 * view and its menu, to the listener. The list position is only stored here: whoever reuses this
 * view for another row has to call setPosition so that getPosition matches the tapped row.
 */
package cn.torsaza.golfmaster.booking.view;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of buttons of one swipe menu; a tap on a button reports the list position of its row
 * and the button's index.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    /** Told which button of which row was tapped. */
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu menu;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private int position;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, int index) {
        LinearLayout button = new LinearLayout(getContext());
        // The index doubles as the view id, which is how onClick later tells the buttons apart;
        // item 0 gets id 0.
        button.setId(index);
        button.setGravity(Gravity.CENTER);
        button.setOrientation(VERTICAL);
        if (item.getBackground() != 0) {
            button.setBackgroundResource(item.getBackground());
        }
        // Applied after the resource, so when an item has both, the drawable is what shows.
        if (item.getBackgroundDrawable() != null) {
            button.setBackground(item.getBackgroundDrawable());
        }
        button.setOnClickListener(this);
        if (item.getIcon() != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.getIcon());
            button.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            button.addView(title);
        }
        addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
    }

    /** The width of all buttons together. */
    public int getMenuWidth() {
        // Sums the same item widths the constructor gave the buttons, e.g. two items of 90 and 120
        // px give 210.
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    @Override
    public void onClick(View v) {
        if (onSwipeItemClickListener != null) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
