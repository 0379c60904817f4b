/*
 * Describes one bookable product, mostly plain fields with getters and setters. Two helpers turn
 * it into display text: obtainStartTimeAndEndTime formats the tee-time window, and obtainInclude
 * joins the title with what the price includes.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ProductBean implements Serializable {


    private static final long serialVersionUID = -8508794636630378647L;
    /**
     * The formatter is per instance and uses a fixed English locale for "HH:mm" times, for example
     * 07:30. SimpleDateFormat is not thread-safe, so share one instance across threads only with
     * care. It is no data of the product: JSON and serialization leave it out.
     */
    private final transient SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private String uuid, title, time_interval, including_desc, price, purchase_notes, price_lable;
    private ArrayList<String> lables;
    private int quantity, minimal_player;
    private String name, description;
    /**
     * A Float rather than a float, so an absent adjusted price stays null instead of reading 0.
     */
    private Float adjusted_price;
    private boolean vip_product;
    /** Start and end of the tee-time window, in seconds since the epoch. */
    private long start_time, end_time;

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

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

    public String getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(String time_interval) {
        this.time_interval = time_interval;
    }

    public String getIncluding_desc() {
        return including_desc;
    }

    public void setIncluding_desc(String including_desc) {
        this.including_desc = including_desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchase_notes() {
        return purchase_notes;
    }

    public void setPurchase_notes(String purchase_notes) {
        this.purchase_notes = purchase_notes;
    }

    public ArrayList<String> getLables() {
        return lables;
    }

    public void setLables(ArrayList<String> lables) {
        this.lables = lables;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMinimal_player() {
        return minimal_player;
    }

    public void setMinimal_player(int minimal_player) {
        this.minimal_player = minimal_player;
    }

    public String getPrice_lable() {
        return price_lable;
    }

    public void setPrice_lable(String price_lable) {
        this.price_lable = price_lable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getAdjusted_price() {
        return adjusted_price;
    }

    public void setAdjusted_price(Float adjusted_price) {
        this.adjusted_price = adjusted_price;
    }

    public boolean is_vip_product() {
        return vip_product;
    }

    public void setVip_product(boolean vip_product) {
        this.vip_product = vip_product;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * The tee-time window as "07:30-09:00"; without start and end times, the interval text sent by
     * the server.
     */
    public String obtainStartTimeAndEndTime() {
        // A zero or negative time counts as unset, and the server's own interval text is returned
        // instead, which may itself be null.
        if (start_time <= 0 || end_time <= 0) {
            return time_interval;
        }
        // A new formatter per call avoids sharing the field's formatter between callers; it
        // formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // Seconds are multiplied by 1000 because Date takes milliseconds, e.g. 90 becomes 90000;
        // both ends are joined with a dash.
        return format.format(new java.util.Date(start_time * 1000)) + "-" + format.format(new java.util.Date(end_time * 1000));
    }

    /**
     * The product's title followed by what its price includes.
     */
    public String obtainInclude() {
        // With no include text only the title is returned, possibly null; a null title gives the
        // include text alone; otherwise one space joins them, e.g. "18 holes" and "caddie" give
        // "18 holes caddie".
        if (including_desc == null || including_desc.length() == 0) {
            return title;
        }
        return title == null ? including_desc : title + " " + including_desc;
    }
}
