/*
 * Holds the title and icon of one popup menu entry, loading the icon from resources when given its
 * id.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a popup menu: a title and an optional icon.
 */
public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        // getDrawable throws if drawableId names no resource, so an entry without an icon needs
        // the two-argument constructor.
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public ActionItem(Context context, int titleId, int drawableId) {
        this(context, context.getResources().getText(titleId), drawableId);
    }

    /**
     * mDrawable stays null here, so code drawing items must allow a null icon.
     */
    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
    }
}
