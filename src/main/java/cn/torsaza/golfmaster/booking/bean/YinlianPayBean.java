/*
 * Carries two string values, model and transmitnumber, with plain getters and setters; both stay
 * null until set.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class YinlianPayBean implements Serializable {

    private static final long serialVersionUID = -3997973823724234847L;

    private String model;
    private String transmitnumber;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTransmitnumber() {
        return transmitnumber;
    }

    public void setTransmitnumber(String transmitnumber) {
        this.transmitnumber = transmitnumber;
    }


}
