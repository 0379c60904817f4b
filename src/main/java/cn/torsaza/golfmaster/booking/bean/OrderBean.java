package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * The answer to a new booking: the order the server made.
 */
public class OrderBean implements Serializable {

    /**
     * The order sits one level down and is null until set.
     */
    private OrderListBean order;

    public OrderListBean getOrder() {
        return order;
    }

    public void setOrder(OrderListBean order) {
        this.order = order;
    }
}
