package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * One player of the current user, as listed, created and picked for a personal tournament.
 */
public class AllPlayerBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 893952186582230024L;

    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
