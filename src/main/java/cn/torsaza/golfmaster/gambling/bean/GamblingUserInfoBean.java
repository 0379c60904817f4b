package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

/**
 * A user of a room as RoomBean lists it; no screen reads its fields.
 */
public class GamblingUserInfoBean implements Serializable {

    /**
     * Keeps the serialized form stable even though the class declares no fields.
     */
    private static final long serialVersionUID = 77554764967943484L;
}
