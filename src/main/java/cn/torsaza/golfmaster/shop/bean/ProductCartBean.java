/*
 * Serializable holder for one int cart product count, read and written through its getter and
 * setter; left unset it reads as 0.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class ProductCartBean implements Serializable {
    private static final long serialVersionUID = 8893188986067652102L;
    private int cart_product_count;

    public int getCart_product_count() {
        return cart_product_count;
    }

    public void setCart_product_count(int cart_product_count) {
        this.cart_product_count = cart_product_count;
    }
}
