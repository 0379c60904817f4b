/*
 * Groups the home page data into a banner list and a cell list. Either list stays null until set,
 * and the grid adapter's setLayoutDatas treats a null cell list as empty.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import cn.torsaza.golfmaster.beans.BannerBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 百佳评选首页（/v10/home/pokka_layout）：顶部轮播与下方的格子
 */
public class PokkaLayout implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<BannerBean> banners;
    private ArrayList<Layout> layouts;

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<Layout> getLayouts() {
        return layouts;
    }

    public void setLayouts(ArrayList<Layout> layouts) {
        this.layouts = layouts;
    }
}
