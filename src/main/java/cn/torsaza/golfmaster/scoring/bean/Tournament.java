/*
 * Serializable summary of a tournament: course name, playing time, a sub-course names string, its
 * GroupsBean groups, a caddie list and a Share. The accessors hand back the stored references, so
 * changing a returned list changes this object too.
 */
package cn.torsaza.golfmaster.scoring.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class Tournament implements Serializable {
    private static final long serialVersionUID = 189652537946281478L;
    private String course_name;//球场名字
    /**
     * Each GroupsBean holds its own players and tees; the caddies field below sits at the
     * tournament level beside them.
     */
    private ArrayList<GroupsBean> groups;
    private String playing_at;//记录时间
    /**
     * Serializing a Tournament also serializes this Share, so it must be Serializable or null, or
     * writeObject throws NotSerializableException.
     */
    private Share share;
    private ArrayList<Player> caddies;
    /**
     * Held as one string rather than a list; nothing here splits or joins it.
     */
    private String sub_course_names;


    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public ArrayList<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<GroupsBean> groups) {
        this.groups = groups;
    }

    public String getPlaying_at() {
        return playing_at;
    }

    public void setPlaying_at(String playing_at) {
        this.playing_at = playing_at;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public ArrayList<Player> getCaddies() {
        return caddies;
    }

    public void setCaddies(ArrayList<Player> caddies) {
        this.caddies = caddies;
    }

    public String getSub_course_names() {
        return sub_course_names;
    }

    public void setSub_course_names(String sub_course_names) {
        this.sub_course_names = sub_course_names;
    }
}
