/*
 * Serializable wrapper around a single list, prize, of ContentMixingItemBean entries, exposed
 * through a plain getter and setter, with no other state or logic.
 */
package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentMixingBeans  implements Serializable{

    private static final long serialVersionUID = -3215945567383875621L;
    private ArrayList<ContentMixingItemBean> prize;

    public ArrayList<ContentMixingItemBean> getPrize() {
        return prize;
    }

    public void setPrize(ArrayList<ContentMixingItemBean> prize) {
        this.prize = prize;
    }


}
