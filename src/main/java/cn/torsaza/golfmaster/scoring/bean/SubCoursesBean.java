/*
 * One selectable sub-course with its uuid, name, hole count and two flags. selected records the
 * user's pick, and enabled starts true and records whether the sub-course may still be picked.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

/**
 * 子场（如 A 场、B 场）
 */
public class SubCoursesBean implements Serializable {
    private static final long serialVersionUID = -5640257337521874380L;
    private String uuid;
    private String name;
    /**
     * 子场的洞数
     */
    private int hole_number;
    /**
     * Starts false for each new instance.
     */
    private boolean selected;
    /**
     * 能否选择，选择后按洞数重新计算
     */
    private boolean enabled = true;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The hole count is an int, so the holes of picked sub-courses can be added together; for
     * example, two 9-hole sub-courses give 18.
     */
    public int getHole_number() {
        return hole_number;
    }

    public void setHole_number(int hole_number) {
        this.hole_number = hole_number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
