/*
 * Read-only round bean; uuid is kept apart from name, which toString returns.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;

/**
 * 一轮比赛；selected 为当前显示的一轮。下拉框以 toString 显示轮次名。
 */
public class Round implements Serializable {

    private static final long serialVersionUID = 2718461630920153215L;

    private String uuid;
    private String name;
    private boolean selected;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * Defaults to false when absent.
     */
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
