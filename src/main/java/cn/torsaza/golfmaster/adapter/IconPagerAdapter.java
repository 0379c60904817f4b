package cn.torsaza.golfmaster.adapter;

/**
 * Supplies a page indicator with an icon per page and the page count.
 */
public interface IconPagerAdapter {

	/**
	 * Get the resource ID of the icon to be used for the specified
	 * position in the ViewPager's set of pages.
	 *
	 * @param index The current page position.
	 * @return      Resource ID of the drawable to show for the icon.
	 */
	int getIconResId(int index);

	/** @return   Number of pages the adapter contains. */
	int getCount();

}
