/*
 * Holds the friends who can be added to a group, together with the course name. CaddiesAdapter
 * shows the course name as its header and the friends as its children.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.util.ArrayList;

/**
 * 可加入分组的球友（选择球员、邀请球僮）
 */
public class AddPlayer {
    /**
     * May be null, which CaddiesAdapter treats as no friends.
     */
    private ArrayList<Player> friends;
    /**
     * 球场名，由页面从启动参数中设置
     */
    private String course_name;

    public ArrayList<Player> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<Player> friends) {
        this.friends = friends;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
