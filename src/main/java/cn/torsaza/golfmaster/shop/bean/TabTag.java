/*
 * Describes one tab: its title, its label and the fragment class to show, all set by the
 * constructor but left publicly mutable.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class TabTag implements Serializable {

    private static final long serialVersionUID = 4013775030286139820L;
    public Class<?> fragment;
    public String title;
    public String tabLabel;

    /**
     * Parameter order is title, tabLabel, fragment, which differs from the field declaration
     * order.
     */
    public TabTag(String title, String tabLabel, Class<?> fragment) {
        this.title = title;
        this.tabLabel = tabLabel;
        this.fragment = fragment;
    }

}
