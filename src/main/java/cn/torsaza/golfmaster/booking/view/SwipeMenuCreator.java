package cn.torsaza.golfmaster.booking.view;

/**
 * Fills a {@link SwipeMenu} with its items.
 */
public interface SwipeMenuCreator {
    /**
     * Implementations add items to the menu passed in. Nothing is returned.
     */
    void create(SwipeMenu swipeMenu);
}
