/*
 * A plain serializable holder with getters and setters for an agent's uuid, its name and the list
 * of products it offers.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An agent selling tee times of a course, with its products.
 */
public class AgentBean implements Serializable {

    private String uuid;
    private String name;
    /**
     * Stays null until it is set, so readers cannot assume there is an empty list.
     */
    private ArrayList<ProductBean> products;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductBean> products) {
        this.products = products;
    }
}
