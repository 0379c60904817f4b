/*
 * Carries a checkout or settlement summary as a Serializable bean. It holds the list of cart
 * products, the settlement price and count as text, coupon descriptions, invoice details, shipping
 * data, settlement breakdown entries and score options. Every accessor just stores or returns a
 * field with no validation, so keeping related fields consistent, such as need_invoice and the
 * invoice_* strings, is left to whoever fills the bean. ShopOrderDetailBean extends this class, so
 * fields added here also appear on order details and are written out when those are serialized.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductStyleBean implements Serializable {
    /**
     * Changing this id breaks deserialization of stored instances of this class and of
     * ShopOrderDetailBean, whose serialized form includes these superclass fields.
     */
    private static final long serialVersionUID = 5313584267101055474L;
    private ArrayList<Cart_styleBean> products;  //产品列表
    /**
     * Price and count are Strings, so no numeric parsing or rounding happens in this bean.
     */
    private String settlement_price;
    private String settlement_count;
    private String coupon_desc;           //优惠券
    private String usable_coupon_desc;
    private String invoice_business;
    private String invoice_title;
    /**
     * Primitive flags such as this one read as false when never set.
     */
    private boolean need_invoice;           //是否需要发票
    /**
     * The setter keeps the caller's list directly rather than copying it, so changes to that list
     * show up here.
     */
    private ArrayList<String> invoice_businesses;   //发票人列表
    private Ship ship;
    /**
     * Ship and Amount_hash objects must be Serializable for an instance holding non-null values of
     * them to serialize.
     */
    private ArrayList<Amount_hash> settlement_infos;
    private String score_explain;
    /**
     * Read through is_use_score() and written through setIs_use_score, so code that finds
     * accessors by name must use exactly those names.
     */
    private boolean is_use_score;
    private boolean score_usable;
    private String user_score_desc;
    private String invoice_description;//发票说明
    private String invoice_email;   //发票邮箱
    private String invoice_category;//发票类型
    private String invoice_tax_id; //发票税号

    public Ship getShip() {
        return ship;
    }

    public void setShip(Ship ship) {
        this.ship = ship;
    }

    public String getSettlement_count() {
        return settlement_count;
    }

    public void setSettlement_count(String settlement_count) {
        this.settlement_count = settlement_count;
    }

    public String getUsable_coupon_desc() {
        return usable_coupon_desc;
    }

    public void setUsable_coupon_desc(String usable_coupon_desc) {
        this.usable_coupon_desc = usable_coupon_desc;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    public boolean isNeed_invoice() {
        return need_invoice;
    }

    public void setNeed_invoice(boolean need_invoice) {
        this.need_invoice = need_invoice;
    }

    public ArrayList<String> getInvoice_businesses() {
        return invoice_businesses;
    }

    public void setInvoice_businesses(ArrayList<String> invoice_businesses) {
        this.invoice_businesses = invoice_businesses;
    }

    public String getInvoice_business() {
        return invoice_business;
    }

    public void setInvoice_business(String invoice_business) {
        this.invoice_business = invoice_business;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    /**
     * Returns the live list, which is null if setProducts was never called.
     */
    public ArrayList<Cart_styleBean> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Cart_styleBean> products) {
        this.products = products;
    }

    public String getSettlement_price() {
        return settlement_price;
    }

    public void setSettlement_price(String settlement_price) {
        this.settlement_price = settlement_price;
    }

    public ArrayList<Amount_hash> getSettlement_infos() {
        return settlement_infos;
    }

    public void setSettlement_infos(ArrayList<Amount_hash> settlement_infos) {
        this.settlement_infos = settlement_infos;
    }

    public boolean is_use_score() {
        return is_use_score;
    }

    public void setIs_use_score(boolean is_use_score) {
        this.is_use_score = is_use_score;
    }

    public boolean isScore_usable() {
        return score_usable;
    }

    public void setScore_usable(boolean score_usable) {
        this.score_usable = score_usable;
    }

    public String getUser_score_desc() {
        return user_score_desc;
    }

    public void setUser_score_desc(String user_score_desc) {
        this.user_score_desc = user_score_desc;
    }

    public String getInvoice_description() {
        return invoice_description;
    }

    public void setInvoice_description(String invoice_description) {
        this.invoice_description = invoice_description;
    }

    public String getInvoice_email() {
        return invoice_email;
    }

    public void setInvoice_email(String invoice_email) {
        this.invoice_email = invoice_email;
    }

    public String getInvoice_category() {
        return invoice_category;
    }

    public void setInvoice_category(String invoice_category) {
        this.invoice_category = invoice_category;
    }

    public String getInvoice_tax_id() {
        return invoice_tax_id;
    }

    public void setInvoice_tax_id(String invoice_tax_id) {
        this.invoice_tax_id = invoice_tax_id;
    }

    public String getScore_explain() {
        return score_explain;
    }

    public void setScore_explain(String score_explain) {
        this.score_explain = score_explain;
    }
}
