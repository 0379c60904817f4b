/*
 * Pairs a course's identity and two names with one overall score and a ScoresBean of further
 * scores, as plain fields with accessors and no logic.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A course with its evaluation scores.
 */
public class CourseScore implements Serializable {

    private String uuid;
    private String name;
    private String foreign_name;
    /**
     * Boxed Float, so it can be null when no score was set; unboxing it then throws
     * NullPointerException.
     */
    private Float score;
    private ScoresBean scores;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getForeign_name() {
        return foreign_name;
    }

    public void setForeign_name(String foreign_name) {
        this.foreign_name = foreign_name;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public ScoresBean getScores() {
        return scores;
    }

    public void setScores(ScoresBean scores) {
        this.scores = scores;
    }
}
