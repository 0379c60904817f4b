/*
 * Holds one selectable entry: uuid, name, image and a choose count, each with a getter and setter
 * that store and return the value unchanged.
 */
package cn.torsaza.golfmaster.gambling.bean;

public class Matcher {
    private String uuid;
    private String cn_name;
    /**
     * Stays 0 until it is set, the Java default for int.
     */
    private int choose_count;
    private String image;

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setChoose_count(int choose_count) {
        this.choose_count = choose_count;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getUuid() {
        return uuid;
    }

    public int getChoose_count() {
        return choose_count;
    }

    public String getImage() {
        return image;
    }
}
