package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a tournament settlement, with the payments in it.
 */
public class Settlementbean implements Serializable {

    private static final long serialVersionUID = 3654989894989642250L;

    private String section;
    /**
     * Nothing here creates the list, so it is null unless it was filled.
     */
    private List<ResultBean> pays;

    public String getSection() {
        return section;
    }

    public List<ResultBean> getPays() {
        return pays;
    }
}
