/*
 * Describes one choice by a type key, a display label and a selected flag.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * One choice of the sort and filter bars of the booking list.
 */
public class SortType implements Serializable {

    private String type;
    private String label;
    /**
     * Setting selected on one choice does not clear it on the others, so keeping a single
     * selection is up to the caller.
     */
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
