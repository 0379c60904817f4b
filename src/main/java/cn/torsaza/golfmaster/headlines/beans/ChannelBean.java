/*
 * Holds a news channel's uuid and display name. The channel popup passes both to the column
 * screen, and article rows show the name.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;

/**
 * 新闻频道
 */
public class ChannelBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String name;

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

}
