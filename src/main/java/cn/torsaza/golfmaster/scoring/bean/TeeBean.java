/*
 * One tee with a name, a color string and a selected flag that starts false.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

/**
 * 发球台（杆位），如 Blue、White，颜色为 #RRGGBB
 */
public class TeeBean implements Serializable {
    private static final long serialVersionUID = 7384260915203847715L;
    private String name;
    /**
     * The color is text in #RRGGBB form, and this bean does not check the format.
     */
    private String color;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
