package cn.torsaza.golfmaster.view;

import android.content.Context;

/**
 * One entry of the group choice popup: the text it shows.
 */
public class GroupPopupItem {
    public final CharSequence mTitle;

    /**
     * The context is not used; only the title is kept.
     */
    public GroupPopupItem(Context context, CharSequence title) {
        this.mTitle = title;
    }
}
