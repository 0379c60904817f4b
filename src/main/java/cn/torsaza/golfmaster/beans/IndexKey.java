/*
 * Fixed set of entries, each binding a string key to a drawable resource id, a label string
 * resource id and a default visibility flag, all readable through getters. Declaration order gives
 * each constant its ordinal and the order values() returns.
 */
package cn.torsaza.golfmaster.beans;

import cn.torsaza.golfmaster.R;

import java.io.Serializable;

/**
 * Enum constants serialize by name only, so a stored value restores to the constant with that
 * name, carrying its current resources and flag.
 */
public enum IndexKey implements Serializable {
	/**
	 * The first twelve entries are visible by default; queen, about, mine, beauties and top100
	 * (the old home's vote entry) start hidden.
	 */
	headline("headline", R.drawable.image_headline, R.string.master_handlines,true)
	,booking("booking", R.drawable.image_booking, R.string.booking,true)
	,mall("mall", R.drawable.image_shop, R.string.shop,true)
	,tournaments("tournaments",R.drawable.image_match, R.string.master_match,true)
	,teaching("teaching",R.drawable.image_teaching,R.string.teaching,true)
	,guess("guess",R.drawable.image_guess,R.string.guess,true)
	,scoring("scoring",R.drawable.image_scorecard,R.string.scorecard,true)
	,activities("activities",R.drawable.image_singup,R.string.activities,true)
	,club("club",R.drawable.image_club,R.string.club,true)
	,tourism("tourism",R.drawable.image_tourism,R.string.tourism,true)
	,gps("gps",R.drawable.image_ranging,R.string.ranging,true)
	,forum("forum",R.drawable.image_forum,R.string.forum,true)
	,queen("queen",R.drawable.image_queen,R.string.queen,false)
	,about("about",R.drawable.image_about,R.string.about_100,false)
	,mine("mine",R.drawable.image_mine, R.string.user_center,false)
	,beauties("beauties",R.drawable.image_belle,R.string.belle,false)
	,top100("top100",R.drawable.image_top100_sel,R.string.top100,false)
	;

	/**
	 * Every constant passes its own name as the key, so getKey() equals name() for each one;
	 * renaming a constant alone leaves its key string unchanged.
	 */
	private IndexKey(String key, int drawableId, int labelId,boolean defaultVisiable) {
		this.key = key;
		this.drawableId = drawableId;
		this.labelId = labelId;
		this.defaultVisiable = defaultVisiable;
	}

	/**
	 * Assigned only by the constructor and never changed afterwards, since no setters exist.
	 */
	private String key;
	private int drawableId;
	private int labelId;
	private boolean defaultVisiable;

	public String getKey() {
		return key;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public int getLabelId() {
		return labelId;
	}

	public boolean isDefaultVisiable() {
		return defaultVisiable;
	}
}
