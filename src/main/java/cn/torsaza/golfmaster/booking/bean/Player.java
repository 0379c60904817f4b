/*
 * Holds a player's uuid, name and phone as three plain strings with accessors; no format or
 * presence checks are made on the phone or the name.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * A player saved for bookings.
 */
public class Player implements Serializable {

    private String uuid;
    private String name;
    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
