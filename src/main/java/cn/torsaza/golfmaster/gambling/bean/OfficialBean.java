/*
 * Read-only holder of one official hall. Every field is private and has only a getter, with no
 * setters or constructor arguments, so values can be filled in only by reflection or by Java
 * deserialisation.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * An official hall on the betting home page.
 */
public class OfficialBean implements Serializable {

    private static final long serialVersionUID = 7699608853974852841L;

    private String uuid;
    private String name;
    private String image;
    private String begin_at;
    private String address;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBegin_at() {
        return begin_at;
    }

    public String getAddress() {
        return address;
    }
}
