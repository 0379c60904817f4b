/*
 * Holds a round's name and uuid together with a list of RoundBean entries, through plain getters
 * and setters.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

/**
 * 所有轮次的分组情况
 */
public class AllTeetimeBean {

    // 轮次名字
    private String name;
    // 轮次uuid
    private String uuid;
    // 轮次信息
    private ArrayList<RoundBean> content;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ArrayList<RoundBean> getContent() {
        // Returns the stored list itself, or null if setContent was never called.
        return content;
    }

    public void setContent(ArrayList<RoundBean> content) {
        this.content = content;
    }

}
