/*
 * Home page reply filled by Gson. Each list stays null when the reply leaves out its key, so
 * callers check for null before using it. LayoutsBean extends IndexBean, so a layout entry can be
 * compared with a mark entry through the fields they share.
 */
package cn.torsaza.golfmaster.beans;

import java.util.ArrayList;

/**
 * 首页数据：轮播广告、模块布局和模块角标
 */
public class MainBean {

    /**
     * Banners in display order, each opening its own app link.
     */
    private ArrayList<BannerBean> banners;
    /**
     * Home modules in display order.
     */
    private ArrayList<LayoutsBean> layouts;
    /**
     * Badge entries for modules; they are IndexBean values without icons or links.
     */
    private ArrayList<IndexBean> marks;

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<LayoutsBean> getLayouts() {
        return layouts;
    }

    public void setLayouts(ArrayList<LayoutsBean> layouts) {
        this.layouts = layouts;
    }

    public ArrayList<IndexBean> getMarks() {
        return marks;
    }

    public void setMarks(ArrayList<IndexBean> marks) {
        this.marks = marks;
    }

    /**
     * 首页的一个模块：key 对应 IndexKey，可带图标、角标和应用内链接（key 和角标图见 IndexBean）
     */
    public static class LayoutsBean extends IndexBean {
        /**
         * Image address for the module icon.
         */
        private String icon;
        /**
         * Badge text shown on the module.
         */
        private String mark_title;
        /**
         * App link opened when the module is tapped; JSON key app_inner_url, like BannerBean.
         */
        private String app_inner_url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMark_title() {
            return mark_title;
        }

        public void setMark_title(String mark_title) {
            this.mark_title = mark_title;
        }

        public String getApp_inner_url() {
            return app_inner_url;
        }

        public void setApp_inner_url(String app_inner_url) {
            this.app_inner_url = app_inner_url;
        }
    }
}
