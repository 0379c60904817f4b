package cn.torsaza.golfmaster.booking.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a list row shows when it is swiped; one menu is made for each row and direction.
 */
public class SwipeMenu {

    /** The way the row was swiped: left shows the menu at the right end, right at the left end. */
    public enum SwipeMenuDirection {
        left, right
    }

    private final Context context;
    /**
     * Kept in the order added. getMenuItems returns this list itself, so changes made through it
     * change the menu.
     */
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    /**
     * Fixed at construction. It lets the creator tell which end it is filling.
     */
    private SwipeMenuDirection swipeMenuDirection;

    public SwipeMenu(Context context, SwipeMenuDirection swipeMenuDirection) {
        this.context = context;
        this.swipeMenuDirection = swipeMenuDirection;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuDirection getSwipeMenuDirection() {
        return swipeMenuDirection;
    }
}
