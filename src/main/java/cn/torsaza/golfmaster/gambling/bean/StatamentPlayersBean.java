package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * One player's line in a game's statement; fee is signed text, or "null" when not settled.
 */
public class StatamentPlayersBean implements Serializable {

    private static final long serialVersionUID = 1198984187407226476L;

    private String name;
    /**
     * Compare with the text "null", not the null reference, to find an unsettled line.
     */
    private String fee;

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }
}
