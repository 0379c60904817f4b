package cn.torsaza.golfmaster.shop.config;

/**
 * Settings of the shop module.
 */
public class ShopConfig {
    /**
     * The H5 home page of the shop, shown by IndexFragment.
     */
    public static final String INDEX_URL = "http://h5app.courseapp.example/shop/home/index.html#/index";
}
