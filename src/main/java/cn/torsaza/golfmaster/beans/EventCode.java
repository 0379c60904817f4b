/*
 * Shares one mutable static event code process-wide; PAY_RECHARGE is its only defined value.
 */
package cn.torsaza.golfmaster.beans;

import java.io.Serializable;

public class EventCode implements Serializable {

    private static final long serialVersionUID = 4384529071573039391L;

    public static int event_code;

    public static final int PAY_RECHARGE = 1;
}
