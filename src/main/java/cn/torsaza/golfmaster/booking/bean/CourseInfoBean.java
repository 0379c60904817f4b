/*
 * Carries one course as shown for a chosen day: its identity, address, photo, score and weather,
 * two flags, a time label, and four lists of products, official products, agents and special
 * offers. All members are plain fields behind getters and setters, and nothing is computed,
 * checked or copied. The nested Special_offers holds one offer's title and image plus two link
 * forms, a web url and an in-app url.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course with its products for the chosen day: official ones and those of agents.
 */
public class CourseInfoBean implements Serializable {

    private String uuid;
    private String name;
    private String address;
    private String photograph;
    /**
     * Boxed Float, so an unscored course can hold null; unboxing it into a float while it is null
     * throws NullPointerException.
     */
    private Float score;
    private WeatherBean weather;
    /**
     * Primitive booleans default to false when never set, so an absent value reads the same as a
     * real false.
     */
    private boolean opened;
    private boolean recommended;
    /**
     * The accessors keep the spelling "lable", so callers must use getPlaying_time_lable by that
     * exact name.
     */
    private String playing_time_lable;
    /**
     * products and official_products share the ProductBean type but are separate lists. The
     * getters return the stored list itself, so edits by a caller change the bean.
     */
    private ArrayList<ProductBean> products;
    private ArrayList<ProductBean> official_products;
    private ArrayList<AgentBean> agents;
    /**
     * Typed by the nested class below. Serializing the bean also serializes each element, which
     * works because Special_offers is Serializable.
     */
    private ArrayList<Special_offers> special_offers;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhotograph() {
        return photograph;
    }

    public void setPhotograph(String photograph) {
        this.photograph = photograph;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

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

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getPlaying_time_lable() {
        return playing_time_lable;
    }

    public void setPlaying_time_lable(String playing_time_lable) {
        this.playing_time_lable = playing_time_lable;
    }

    public ArrayList<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductBean> products) {
        this.products = products;
    }

    public ArrayList<ProductBean> getOfficial_products() {
        return official_products;
    }

    public void setOfficial_products(ArrayList<ProductBean> official_products) {
        this.official_products = official_products;
    }

    public ArrayList<AgentBean> getAgents() {
        return agents;
    }

    public void setAgents(ArrayList<AgentBean> agents) {
        this.agents = agents;
    }

    public ArrayList<Special_offers> getSpecial_offers() {
        return special_offers;
    }

    public void setSpecial_offers(ArrayList<Special_offers> special_offers) {
        this.special_offers = special_offers;
    }

    /** A special offer shown above the products. */
    public static class Special_offers implements Serializable {
        /**
         * url and app_inner_url are kept apart, and nothing here chooses between them; the caller
         * decides which one to open.
         */
        private String uuid;
        private String title;
        private String image;
        private String url;
        private String app_inner_url;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getApp_inner_url() {
            return app_inner_url;
        }

        public void setApp_inner_url(String app_inner_url) {
            this.app_inner_url = app_inner_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
