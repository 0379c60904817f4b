/*
 * Serializable holder for one account income or expense entry, read by PaymentDetailAdapter for
 * its title, amount text and creation time.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;

/**
 * 账户收支记录
 */
public class AccountBooksBean implements Serializable {

    private String uuid;
    private String title;
    /**
     * Kept as text and displayed as-is, with no number formatting.
     */
    private String amount;
    /**
     * Seconds since the epoch; PaymentDetailAdapter multiplies this by 1000 before formatting.
     */
    private long created_at;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
