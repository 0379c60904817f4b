package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * The chat account and group handed out with a mass-table room.
 */
public class EaseMobBean implements Serializable {

    private static final long serialVersionUID = 8184760657210026247L;

    /**
     * There are no setters, so the fields are filled only through deserialization or reflection.
     */
    private String group_id;
    private String username;
    private String password;

    public String getGroup_id() {
        return group_id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
