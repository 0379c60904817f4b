/*
 * Holds one match: image, course, name, start time and round uuid, each with a getter and setter
 * that store and return the value unchanged, with no checks.
 */
package cn.torsaza.golfmaster.gambling.bean;

public class GamblingMatchBean {
    private String image;
    private String course;
    private String name;
    private long begin_at;

    public String getRound_uuid() {
        return round_uuid;
    }

    public void setRound_uuid(String round_uuid) {
        this.round_uuid = round_uuid;
    }

    /**
     * Declared after its accessors; in Java the position of a field has no effect.
     */
    private String round_uuid;

    public void setName(String name) {
        this.name = name;
    }

    public void setBegin_at(long begin_at) {
        this.begin_at = begin_at;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getImage() {
        return image;
    }

    public String getCourse() {
        return course;
    }

    public String getName() {
        return name;
    }

    public long getBegin_at() {
        return begin_at;
    }
}
