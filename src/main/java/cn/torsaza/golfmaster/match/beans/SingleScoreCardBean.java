/*
 * Holds one competitor's score card: a list of StrokesBean blocks plus String values for score,
 * today, thru, position and an image. No setter validates or converts anything, and getStrokes
 * returns the stored list itself.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.ArrayList;

public class SingleScoreCardBean {

    private ArrayList<StrokesBean> strokes;
    private String score;
    private String today;
    private String thru;
    /**
     * A boxed Integer, unlike the Strings beside it; it stays null until setRound is called, so
     * unboxing it first needs a null check.
     */
    private Integer round;
    private String position;
    private String image;


    public String getImage() {
        return image;
    }

    public String getPosition() {
        return position;
    }

    public Integer getRound() {
        return round;
    }

    public String getScore() {
        return score;
    }

    public ArrayList<StrokesBean> getStrokes() {
        return strokes;
    }

    public String getThru() {
        return thru;
    }

    public String getToday() {
        return today;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStrokes(ArrayList<StrokesBean> strokes) {
        this.strokes = strokes;
    }

    public void setThru(String thru) {
        this.thru = thru;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
