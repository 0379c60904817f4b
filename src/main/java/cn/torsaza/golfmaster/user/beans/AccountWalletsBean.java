/*
 * Carries a wallet view of an account: phone, image, balance, a notice text, a show-other flag and
 * a list of RechargeBean packages. No computation happens here; values go in through setters and
 * come out unchanged.
 */
package cn.torsaza.golfmaster.user.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountWalletsBean implements Serializable {

    private static final long serialVersionUID = 3776258114898304749L;

    private String phone;
    private String image;
    /**
     * Both accessors pass the same list reference along, so the bean and its callers share one
     * list.
     */
    private ArrayList<RechargeBean> recharge_packages;
    /**
     * Boxed Double, so it stays null when never set; unboxing it into a double in that case throws
     * NullPointerException.
     */
    private Double balance;
    private String matters_needing_attention;
    private boolean show_other;


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<RechargeBean> getRecharge_packages() {
        return recharge_packages;
    }

    public void setRecharge_packages(ArrayList<RechargeBean> recharge_packages) {
        this.recharge_packages = recharge_packages;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getMatters_needing_attention() {
        return matters_needing_attention;
    }

    public void setMatters_needing_attention(String matters_needing_attention) {
        this.matters_needing_attention = matters_needing_attention;
    }

    public boolean isShow_other() {
        return show_other;
    }

    public void setShow_other(boolean show_other) {
        this.show_other = show_other;
    }
}
