/*
 * Describes the price of an order before it is placed: the total, the amount to pay, a block of
 * discounts and an upgrade offer. The discounts come as a description plus a list of ListBean
 * items, each with an amount and a selected flag. Because ListBean's toString returns only the
 * name, an adapter that calls toString on each item shows plain names. Nothing here relates the
 * total, the discounts and the payment; both amounts are stored as given.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The price of an order before it is made: total, discounts and an upgrade offer.
 */
public class OrderPrew implements Serializable {

    private float total_price;
    /**
     * actual_payment is not derived from total_price or the discounts here, so changing a
     * discount's selected flag leaves this value unchanged.
     */
    private float actual_payment;
    private PreferentialBean preferential;
    private UpgradeBean upgrade;

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public float getActual_payment() {
        return actual_payment;
    }

    public void setActual_payment(float actual_payment) {
        this.actual_payment = actual_payment;
    }

    public PreferentialBean getPreferential() {
        return preferential;
    }

    public void setPreferential(PreferentialBean preferential) {
        this.preferential = preferential;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    /** The discounts the order can take. */
    public static class PreferentialBean implements Serializable {
        private String desc;
        private List<ListBean> list;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** One discount; the list dialog shows its name. */
        public static class ListBean implements Serializable {
            private String uuid;
            private String name;
            private String discount_type;
            /**
             * discount_type is a plain string that this class never reads, so how amount applies
             * is left to the caller.
             */
            private float amount;
            /**
             * selected is mutable, so a caller can mark a discount as chosen in place; it defaults
             * to false.
             */
            private boolean selected;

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

            public String getDiscount_type() {
                return discount_type;
            }

            public void setDiscount_type(String discount_type) {
                this.discount_type = discount_type;
            }

            public float getAmount() {
                return amount;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            @Override
            public String toString() {
                // Returns the name alone, or null if it is unset. Widgets that render items by
                // toString, such as an ArrayAdapter, therefore show just the discount name.
                return name;
            }
        }

    }

    /** An offer to upgrade the membership, with the link that opens it. */
    public static class UpgradeBean implements Serializable {
        private String desc;
        private String app_url;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getApp_url() {
            return app_url;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }
    }
}
