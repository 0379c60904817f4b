/*
 * Describes one group and its rounds as a read-only bean; selected defaults to false when absent.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事的一个组别及其各轮；selected 为当前显示的组别。下拉框以 toString 显示组别名。
 */
public class Group implements Serializable {

    private static final long serialVersionUID = -5794420174319012958L;

    private String name;
    private boolean selected;
    private List<Round> rounds;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<Round> getRounds() {
        return rounds;
    }

    /**
     * Returns the bare name, so a null name gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
