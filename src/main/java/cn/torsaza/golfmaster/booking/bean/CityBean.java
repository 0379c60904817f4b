package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

import cn.torsaza.golfmaster.utils.PinYin;

/**
 * A city of the city picker; the pinyin of its name gives its index letter.
 */
public class CityBean implements Serializable {

    /**
     * Boxed, so a city without an id holds null, not 0.
     */
    private Long id;
    private String uuid;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    /**
     * The name in pinyin, upper case: "北京" gives "BEIJING"; it sorts the cities and gives their
     * index letters.
     */
    public String obtainNamePinYin() {
        // name should be set before this is called, because the pinyin is derived from it.
        return PinYin.getPinYin(name);
    }
}
