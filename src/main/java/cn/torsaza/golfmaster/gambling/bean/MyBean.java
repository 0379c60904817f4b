package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * A tournament of the current user on the betting home page; open is false for one with a password.
 */
public class MyBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds.
     */
    private static final long serialVersionUID = -2814188663089696168L;

    private String uuid;
    private String name;
    /**
     * The time is kept as the string received.
     */
    private String at;
    private boolean open;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getAt() {
        return at;
    }

    public boolean isOpen() {
        return open;
    }
}
