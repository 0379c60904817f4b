/*
 * Carries one draw result. Its number is an Integer so that null can mean no number, which a plain
 * int could not express.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;

/**
 * 抽奖结果
 */
public class LotteryDrawsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 抽奖号码，没有抽中号码时为 null
     */
    private Integer number;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

}
