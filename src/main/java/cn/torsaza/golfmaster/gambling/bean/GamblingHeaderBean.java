package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the betting home page: its name and its rows (halls or tournaments).
 */
public class GamblingHeaderBean implements Serializable {

    private static final long serialVersionUID = -1649439326385468320L;

    private String name;
    /**
     * Typed List<?> so one section can hold halls or tournaments; readers must cast each element
     * to the type that section holds.
     */
    private List<?> beans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<?> getBeans() {
        return beans;
    }

    public void setBeans(List<?> beans) {
        this.beans = beans;
    }
}
