/*
 * Read-only record of one bet, with the two point amounts as ints.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;

/**
 * 我的一条押注：竞猜内容、我的押注、正确答案、押注积分、赢得积分和时间；win 为空时未开奖。
 */
public class MassTableRoomRecord implements Serializable {

    private static final long serialVersionUID = -4185146960468402265L;

    private String title;
    private String answer;
    private String right_answer;
    private int score;
    /**
     * Both point fields default to 0 when absent, the same value as a real zero.
     */
    private int get_score;
    /**
     * Unboxing this into a boolean throws NullPointerException while the bet is undrawn, so test
     * for null first.
     */
    private Boolean win;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public int getScore() {
        return score;
    }

    public int getGet_score() {
        return get_score;
    }

    public Boolean getWin() {
        return win;
    }

    public String getCreated_at() {
        return created_at;
    }
}
