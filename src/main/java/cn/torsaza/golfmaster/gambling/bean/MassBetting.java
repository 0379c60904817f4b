/*
 * Holds one side of a betting table as a total score, a content text and a wrong flag, with no
 * logic beyond getters and setters.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

public class MassBetting implements Serializable {

    private static final long serialVersionUID = 3699447158982090404L;

    /**
     * A primitive int, so an unset total reads as 0, not null.
     */
    private int all_score;
    private String content;
    private boolean wrong;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAll_score() {
        return all_score;
    }

    public void setAll_score(int all_score) {
        this.all_score = all_score;
    }

    public boolean isWrong() {
        return wrong;
    }

    public void setWrong(boolean wrong) {
        this.wrong = wrong;
    }
}
