/*
 * Names one sort order, by rank (0) or by distance (1), with a label from string resources;
 * Top100Adapter.compare switches on the same two constants, and any other type leaves name null.
 */
package cn.torsaza.golfmaster.booking.bean;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;

import java.io.Serializable;

public class SortBean implements Serializable{

    private static final long serialVersionUID = -1878681350199019570L;


    public static final int COMPARE_BY_RANK = 0;
    public static final int COMPARE_BY_DIS = 1;

    public int type;
    public String name;

    public SortBean(int type) {
        this.type = type;
        switch (type){
            case COMPARE_BY_RANK:
                name = GolfMasterApplication.getContext().getString(R.string.ranking);
                break;
            case COMPARE_BY_DIS:
                name = GolfMasterApplication.getContext().getString(R.string.distance_sorting);
                break;
        }
    }
}
