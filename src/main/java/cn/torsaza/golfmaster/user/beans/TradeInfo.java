/*
 * Serializable detail nested in a Trade. TradeListAdapter shows its title as the row heading and
 * shows an empty title when this object is absent.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

/**
 * 流水的交易信息
 */
public class TradeInfo implements Serializable {

    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
