package cn.torsaza.golfmaster.shop.bean;

import cn.torsaza.golfmaster.R;

import java.io.Serializable;

/**
 * The number of reviews of a product per filter. FilterAdapter finds the fields by the first
 * letter of their names and sends the chosen field's name as the comments' level.
 */
public class CountMap implements Serializable {

	private static final long serialVersionUID = -1893440285541652178L;
	/**
	 * The field names are the filter keys. Renaming one changes the level that is sent and the
	 * label obtainName finds.
	 */
	private int all;
	private int high;
	private int middle;
	private int low;
	private int picture;

	/**
	 * The label of a filter, by field name.
	 */
	public static int obtainName(String name) {
		// A null name throws NullPointerException in the string switch. Any unknown name falls
		// back to the label for all.
		switch (name) {
			case "high":
				return R.string.evaluation_filter_high;
			case "middle":
				return R.string.evaluation_filter_middle;
			case "low":
				return R.string.evaluation_filter_low;
			case "picture":
				return R.string.evaluation_filter_picture;
			default:
				return R.string.evaluation_filter_all;
		}
	}
}
