/*
 * Describes one participant as uuid, name, image and current standing. It is a plain serializable
 * holder with no logic.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

public class ParticipateUserBean implements Serializable{

    private static final long serialVersionUID = 5169169212592191161L;
    private String uuid;
    private String image;
    /**
     * Boxed Integer, so a missing point value stays null. Assigning it to an int unboxes it and
     * throws on null.
     */
    private Integer current_point;
    /**
     * Kept as strings rather than numbers, so the hole and to-par values are displayed as given
     * without parsing.
     */
    private String current_hole;
    private String current_topar;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getCurrent_point() {
        return current_point;
    }

    public void setCurrent_point(Integer current_point) {
        this.current_point = current_point;
    }

    public String getCurrent_hole() {
        return current_hole;
    }

    public void setCurrent_hole(String current_hole) {
        this.current_hole = current_hole;
    }

    public String getCurrent_topar() {
        return current_topar;
    }

    public void setCurrent_topar(String current_topar) {
        this.current_topar = current_topar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
