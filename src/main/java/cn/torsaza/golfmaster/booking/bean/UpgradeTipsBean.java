/*
 * Holds an upgrade tip: description text, an in-app link, an amount that can be deducted and a
 * minimum amount; both amounts are float and read 0 when absent.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class UpgradeTipsBean implements Serializable {

    private static final long serialVersionUID = 4262724128845588478L;


    private String desc;
    private String app_inner_url;
    private float deductible_amount;
    private float min_amount;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getApp_inner_url() {
        return app_inner_url;
    }

    public void setApp_inner_url(String app_inner_url) {
        this.app_inner_url = app_inner_url;
    }

    public float getDeductible_amount() {
        return deductible_amount;
    }

    public void setDeductible_amount(float deductible_amount) {
        this.deductible_amount = deductible_amount;
    }

    public float getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(float min_amount) {
        this.min_amount = min_amount;
    }
}
