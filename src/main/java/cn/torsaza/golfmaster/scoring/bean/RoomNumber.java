/*
 * Serializable value object of four strings with plain getters and setters; nothing is checked or
 * derived, and each field is null until it is set.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

public class RoomNumber implements Serializable {

    /**
     * An explicit serialVersionUID keeps instances serialized earlier readable after compatible
     * member changes; changing this number makes them fail to deserialize.
     */
    private static final long serialVersionUID = 3448832381972874452L;
    private String lable;
    private String num;
    private String invitation;
    private String instructions;

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }


}
