package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * A personal tournament open to everyone; open is false for one with a password.
 */
public class PersonalBean implements Serializable {

    private static final long serialVersionUID = -5573507131731865635L;

    private String uuid;
    private String name;
    private String at;
    /**
     * False marks a tournament that asks for a password. A bean that never had the field set is
     * false too.
     */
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
