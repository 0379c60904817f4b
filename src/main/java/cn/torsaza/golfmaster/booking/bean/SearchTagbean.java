/*
 * Pairs a tag string with its uuid, both plain fields with a getter and setter and no checks.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A search tag of the course search.
 */
public class SearchTagbean implements Serializable {

    private String uuid;
    private String tag;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
