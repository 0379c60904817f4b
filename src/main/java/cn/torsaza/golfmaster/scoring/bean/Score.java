/*
 * Serializable entry for one hole: a nullable Integer score, a modified flag, and the hole number,
 * to-par value and background-color key, all three held as strings.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

public class Score implements Serializable {
    private static final long serialVersionUID = 4777353721667600376L;
    /**
     * Boxed, so getScore can return null; unboxing that into an int throws NullPointerException.
     */
    private Integer score;
    /**
     * A new instance starts false; only setModified changes it.
     */
    private boolean modified;//是否已经修改
    private String hole_number;
    /**
     * ScoreCardColor's lookups accept the keys eagle, birdie, bogey and double_bogey; null, empty
     * or any other text maps to the par colors.
     */
    private String background_color;//eagle
    private String to_par;


    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getHole_number() {
        return hole_number;
    }

    public void setHole_number(String hole_number) {
        this.hole_number = hole_number;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getTo_par() {
        return to_par;
    }

    public void setTo_par(String to_par) {
        this.to_par = to_par;
    }
}
