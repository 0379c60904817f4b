package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A city of the city picker; the pinyin of its name gives its index letter.
 */
public class CityBean implements Serializable {

    private Long id;
    private String uuid;
    private String name;
    private String pinyin;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * The pinyin of the name as the server sends it, or the name itself when none was sent.
     */
    public String obtainNamePinYin() {
        return pinyin == null || pinyin.length() == 0 ? name : pinyin;
    }
}
