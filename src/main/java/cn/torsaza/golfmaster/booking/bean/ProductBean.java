package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A bookable product. Price is kept as a string and is not parsed here.
 */
public class ProductBean implements Serializable {


    private static final long serialVersionUID = -8508794636630378647L;
    /**
     * The formatter is per instance and uses a fixed English locale for "HH:mm" times, for example
     * 07:30. SimpleDateFormat is not thread-safe, so share one instance across threads only with
     * care.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private String uuid, title, time_interval, including_desc, price, purchase_notes, price_lable;
    private ArrayList<String> lables;
    private int quantity, minimal_player;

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
}
