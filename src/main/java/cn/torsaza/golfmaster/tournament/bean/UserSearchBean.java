/*
 * Holds one user search result as a name and an id, both plain text with getters and setters and
 * no logic.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;

public class UserSearchBean implements Serializable{

    private static final long serialVersionUID = -1923108645497343455L;

    private String cn_name;
    private String uuid;


    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
