/*
 * Holds the settings of one swipe-menu button as plain values with getters and setters. Nothing is
 * checked or converted here, so an unset resource id or width stays 0 and an unset title or
 * drawable stays null.
 */
package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, icon, title and width in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    /**
     * The int setter fills this field and the Drawable setter fills backgroundDrawable. Neither
     * clears the other, so both may be set at once.
     */
    private int background;
    private Drawable backgroundDrawable;
    private int icon;
    private String title;
    /**
     * Stays 0 until setWidth is called.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getBackground() {
        return background;
    }

    /** A drawable or colour resource. */
    public void setBackground(int background) {
        this.background = background;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    /** A background drawable (forum's favourites list). */
    public void setBackground(Drawable background) {
        this.backgroundDrawable = background;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
