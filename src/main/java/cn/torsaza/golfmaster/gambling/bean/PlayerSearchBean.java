/*
 * Plain holder for a player's cn_name and uuid, read and written only through its getters and
 * setters.
 */
package cn.torsaza.golfmaster.gambling.bean;

public class PlayerSearchBean {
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
