/*
 * Names one sub-course and holds its holes; it is serializable so it travels inside a
 * CoursesObject.
 */
package cn.torsaza.golfmaster.course.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 子球场（如 A 场、B 场）与它的球洞
 */
public class SubCoursesObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String name;
    /**
     * May be null; StartGameActivity skips such a sub-course and otherwise keeps the list's order
     * of holes.
     */
    private ArrayList<HoleObject> holes;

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

    public ArrayList<HoleObject> getHoles() {
        return holes;
    }

    public void setHoles(ArrayList<HoleObject> holes) {
        this.holes = holes;
    }
}
