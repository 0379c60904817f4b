/*
 * Holds the details of one product as a Serializable bean: text fields, icon strings, flags, a
 * cart count and lists of nested beans. Each value is reached through a plain getter and setter
 * with no checks or conversion. Prices, counts and the good-rate are kept as Strings, so any
 * arithmetic or formatting is left to the caller. Two boolean fields can be read through both a
 * get- and an is- accessor that return the same field. Nothing is computed here: a value read back
 * is exactly the one last set, or the Java default (null, false or 0) if it was never set.
 */
package cn.torsaza.golfmaster.shop.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailsBean implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2325576385532678501L;

    /**
     * Class-wide constant, separate from the per-instance purchase_able field; setting that field
     * never changes this value.
     */
    public final static boolean PURCHASE_ABLE = false;               // 可购买

    /**
     * Serializing an instance needs every non-null object reachable from these fields to be
     * Serializable, including the nested beans in the lists and Share, otherwise writeObject
     * throws NotSerializableException.
     */
    private ArrayList<String> banners;               //地址
    private String title;                            //标题
    private String slogan;                           //广告词
    private String customer_service_tel;             //电话
    private String detail_url;                       //商品详情
    private String uuid;                             //id
    /**
     * Backs both getPurchase_able and isPurchase_able; stays false until set.
     */
    private boolean purchase_able;
    /**
     * Kept as raw text, not a number, so a value such as "12.50" is neither parsed nor validated
     * here.
     */
    private String price;                            //价格
    private String original_price;                   //原价
    private String delivery_fee;                     //运费说明
    private String sold_count;                       //总销售量
    private String comments_count;                   //评论数量
    private String rate_good;                     //好评率
    private String master_hot_line;                  //热线
    private String member_url;                       //会员
    /**
     * Default Java serialization matches fields by name, so renaming a field such as this one
     * leaves it at its default when reading data written under the old name.
     */
    private ArrayList<VipInfosBean> vip_infos;          //会员信息
    private String applicable_level_icon;             //应用等级图表
    private String upper_left_icon;
    private String lower_left_icon;
    private String upper_right_icon;
    private String lower_right_icon;
    private String vip_center_url;                    //会员中心链接
    /**
     * Backs both getStyle_usable and isStyle_usable; false until set.
     */
    private boolean style_usable;
    private String purchase_notice;                  //购买须知
    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    private int cart_product_count;                 //购物车数量
    private String number;                          //编码
    private String disclaimer;                      //免责声明
    private ArrayList<PromotionInfosBean> promotion_infos;//优惠信息
    /**
     * The list setters store the caller's list reference itself, so later changes to that list
     * show through this bean, and the getters hand out the same live list.
     */
    private ArrayList<StyleBean> styles;                 //风格
    private SelectStyleBean selected_style;
    /**
     * Whether this bean can be serialized with a non-null share depends on Share being
     * Serializable as well.
     */
    private Share share;

    public String getUpper_left_icon() {
        return upper_left_icon;
    }

    public void setUpper_left_icon(String upper_left_icon) {
        this.upper_left_icon = upper_left_icon;
    }

    public String getLower_left_icon() {
        return lower_left_icon;
    }

    public void setLower_left_icon(String lower_left_icon) {
        this.lower_left_icon = lower_left_icon;
    }

    public String getUpper_right_icon() {
        return upper_right_icon;
    }

    public void setUpper_right_icon(String upper_right_icon) {
        this.upper_right_icon = upper_right_icon;
    }

    public String getLower_right_icon() {
        return lower_right_icon;
    }

    public void setLower_right_icon(String lower_right_icon) {
        this.lower_right_icon = lower_right_icon;
    }

    public String getVip_center_url() {
        return vip_center_url;
    }

    public void setVip_center_url(String vip_center_url) {
        this.vip_center_url = vip_center_url;
    }

    public String getCustomer_service_tel() {
        return customer_service_tel;
    }

    public void setCustomer_service_tel(String customer_service_tel) {
        this.customer_service_tel = customer_service_tel;
    }

    /**
     * Returns the same field as isStyle_usable; either accessor may be used, and both follow
     * setStyle_usable.
     */
    public boolean getStyle_usable() {
        return style_usable;
    }

    public void setStyle_usable(boolean style_usable) {
        this.style_usable = style_usable;
    }

    public String getPurchase_notice() {
        return purchase_notice;
    }

    public void setPurchase_notice(String purchase_notice) {
        this.purchase_notice = purchase_notice;
    }

    public int getCart_product_count() {
        return cart_product_count;
    }

    public void setCart_product_count(int cart_product_count) {
        this.cart_product_count = cart_product_count;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public ArrayList<StyleBean> getStyles() {
        return styles;
    }

    public void setStyles(ArrayList<StyleBean> styles) {
        this.styles = styles;
    }

    public SelectStyleBean getSelected_style() {
        return selected_style;
    }

    public void setSelected_style(SelectStyleBean selected_style) {
        this.selected_style = selected_style;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public ArrayList<String> getBanners() {
        return banners;
    }

    /**
     * Stores the given list without copying it; passing null makes getBanners return null.
     */
    public void setBanners(ArrayList<String> banners) {
        this.banners = banners;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Twin of isPurchase_able further down; both return purchase_able unchanged.
     */
    public boolean getPurchase_able() {
        return purchase_able;
    }

    public void setPurchase_able(boolean purchase_able) {
        this.purchase_able = purchase_able;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public String getSold_count() {
        return sold_count;
    }

    public void setSold_count(String sold_count) {
        this.sold_count = sold_count;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public String getRate_good() {
        return rate_good;
    }

    public void setRate_good(String rate_good) {
        this.rate_good = rate_good;
    }

    public String getMaster_hot_line() {
        return master_hot_line;
    }

    public void setMaster_hot_line(String master_hot_line) {
        this.master_hot_line = master_hot_line;
    }

    public String getMember_url() {
        return member_url;
    }

    public void setMember_url(String member_url) {
        this.member_url = member_url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public ArrayList<VipInfosBean> getVip_infos() {
        return vip_infos;
    }

    public void setVip_infos(ArrayList<VipInfosBean> vip_infos) {
        this.vip_infos = vip_infos;
    }

    public String getApplicable_level_icon() {
        return applicable_level_icon;
    }

    public void setApplicable_level_icon(String applicable_level_icon) {
        this.applicable_level_icon = applicable_level_icon;
    }

    /**
     * Returns the same value as getPurchase_able; setPurchase_able drives both.
     */
    public boolean isPurchase_able() {
        return purchase_able;
    }

    public ArrayList<PromotionInfosBean> getPromotion_infos() {
        return promotion_infos;
    }

    public void setPromotion_infos(ArrayList<PromotionInfosBean> promotion_infos) {
        this.promotion_infos = promotion_infos;
    }

    /**
     * Returns the same value as getStyle_usable; there is no separate is- style setter, so
     * setStyle_usable serves both.
     */
    public boolean isStyle_usable() {
        return style_usable;
    }
}
