/*
 * Serializable coupon data holder. Every field except selected is text, so amounts, denominations
 * and validity are kept as the strings received and must be parsed before any arithmetic or date
 * comparison.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

/**
 * 优惠券（订场、商城）
 */
public class Coupon implements Serializable {

    private String uuid;
    private String title;
    private String type;
    private String value;
    private String value_label;
    private String denomination;
    private String valid_time;
    private String status;
    /**
     * Link text held as received; nothing in this class parses or checks it.
     */
    private String app_inner_url;
    /**
     * Local UI state only. It defaults to false and, because it is not transient, it is serialized
     * along with the other fields.
     */
    private boolean selected;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_label() {
        return value_label;
    }

    public void setValue_label(String value_label) {
        this.value_label = value_label;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApp_inner_url() {
        return app_inner_url;
    }

    public void setApp_inner_url(String app_inner_url) {
        this.app_inner_url = app_inner_url;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears other coupons' flags, so a screen that allows a single choice must reset
     * them itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
