/*
 * Base row bean whose int type tells apart the kinds of rows in a pinned-header list.
 */
package cn.torsaza.golfmaster.match.beans;

/**
 * 分组列表（组头固定）中一行的数据：type 为数据类型
 */
public class BasePinnerBean {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
