package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * The head of a game: its uuid, name, time and mode description.
 */
public class GamesHeaderBean implements Serializable {

    private static final long serialVersionUID = -2766886915474863353L;

    private String uuid;
    private String name;
    /**
     * The time is kept as the string received, not parsed.
     */
    private String at;
    private String mode_desc;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getAt() {
        return at;
    }

    /**
     * Display text describing the game's mode.
     */
    public String getMode_desc() {
        return mode_desc;
    }
}
