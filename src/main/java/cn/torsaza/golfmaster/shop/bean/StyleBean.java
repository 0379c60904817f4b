/*
 * One selectable style: a name, a list of label beans, and quantity and number beans, each held
 * through plain accessors with no checks.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StyleBean implements Serializable {
    private static final long serialVersionUID = 3389262018601305805L;
    private String lable;             //风格名称
    /**
     * The setter keeps the caller's list reference, so later changes to it show here; if never
     * set, the getter returns null.
     */
    private ArrayList<LabesBean> lables;
    private QuantityBean quantityBean;
    private NumberBean numberBean;

    public String getLable() {
        return lable;
    }

    public NumberBean getNumberBean() {
        return numberBean;
    }

    public void setNumberBean(NumberBean numberBean) {
        this.numberBean = numberBean;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public ArrayList<LabesBean> getLables() {
        return lables;
    }

    public void setLables(ArrayList<LabesBean> lables) {
        this.lables = lables;
    }

    public QuantityBean getQuantityBean() {
        return quantityBean;
    }

    public void setQuantityBean(QuantityBean quantityBean) {
        this.quantityBean = quantityBean;
    }
}
