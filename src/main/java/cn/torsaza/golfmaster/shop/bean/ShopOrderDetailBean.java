/*
 * Describes one order by extending the settlement bean with order-level data. It adds the order
 * number, creation time, status and status description, remark, delivery link, share data, id,
 * remaining time, contact numbers, member and a schema string. All accessors are plain field reads
 * and writes, and the inherited product list, prices and invoice fields come from ProductStyleBean
 * unchanged. Serializing an instance writes both the superclass fields and these.
 */
package cn.torsaza.golfmaster.shop.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;

/**
 * 订单详情信息
 */

public class ShopOrderDetailBean extends ProductStyleBean implements Serializable {
    /**
     * Own version id, independent of the superclass id; both must stay fixed for stored order
     * details to deserialize.
     */
    private static final long serialVersionUID = 6904804435624770747L;
    private String number;
    private String created_at;            //创建时间
    private OrderStatus status;
    private String status_desc;
    private String remark;
    private String delivery_url;
    private Share share;
    private String uuid;
    /**
     * A double with no unit stated in this class; nothing here counts it down, so it only holds
     * the value last set.
     */
    private double remaining_time;       //剩余时间
    private String customer_service_tel;
    /**
     * CartMemberBean, OrderStatus and Share must be Serializable for an order holding non-null
     * values of them to serialize.
     */
    private CartMemberBean member;
    private String master_hot_line;         //高尔夫电话
    private String schema;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDelivery_url() {
        return delivery_url;
    }

    public void setDelivery_url(String delivery_url) {
        this.delivery_url = delivery_url;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(double remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getCustomer_service_tel() {
        return customer_service_tel;
    }

    public void setCustomer_service_tel(String customer_service_tel) {
        this.customer_service_tel = customer_service_tel;
    }

    public CartMemberBean getMember() {
        return member;
    }

    public void setMember(CartMemberBean member) {
        this.member = member;
    }

    public String getMaster_hot_line() {
        return master_hot_line;
    }

    public void setMaster_hot_line(String master_hot_line) {
        this.master_hot_line = master_hot_line;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
