package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * The chat token of the user and the id of the customer service.
 */
public class RongCloudBean implements Serializable {

    /**
     * Either value stays null when not set, so check both before use.
     */
    private String token;
    private String customerServiceId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerServiceId() {
        return customerServiceId;
    }

    public void setCustomerServiceId(String customerServiceId) {
        this.customerServiceId = customerServiceId;
    }
}
