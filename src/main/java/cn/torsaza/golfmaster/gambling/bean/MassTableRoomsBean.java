/*
 * Describes one room of a shared betting table with its title, name, uuid, a joined flag, two
 * betting sides (red and blue) and wager limits. It only stores and returns values. red and blue
 * are separate MassBetting objects that may each be null when unset.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

public class MassTableRoomsBean implements Serializable {

    private static final long serialVersionUID = -8576092563360980857L;

    private String title;
    private String name;
    private String uuid;
    private boolean joined;
    /**
     * Red and blue have the same type; only which field holds them tells the two sides apart.
     */
    private MassBetting red;
    private MassBetting blue;
    /**
     * Primitive int that defaults to 0. Nothing here checks any wager against it.
     */
    private int max_wager_score;
    /**
     * Defaults to false when not set, like joined.
     */
    private boolean can_wager;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public MassBetting getRed() {
        return red;
    }

    public void setRed(MassBetting red) {
        this.red = red;
    }

    public MassBetting getBlue() {
        return blue;
    }

    public void setBlue(MassBetting blue) {
        this.blue = blue;
    }

    public int getMax_wager_score() {
        return max_wager_score;
    }

    public void setMax_wager_score(int max_wager_score) {
        this.max_wager_score = max_wager_score;
    }

    public boolean isCan_wager() {
        return can_wager;
    }

    public void setCan_wager(boolean can_wager) {
        this.can_wager = can_wager;
    }
}
