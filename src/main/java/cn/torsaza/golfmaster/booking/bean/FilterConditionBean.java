/*
 * Names one kind of filter, city or mode, with its label read from string resources when built;
 * any other type leaves name null.
 */
package cn.torsaza.golfmaster.booking.bean;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;

import java.io.Serializable;

public class FilterConditionBean implements Serializable{

    private static final long serialVersionUID = -7773182072837067984L;


    public static final int type_city = 0;
    public static final int type_mode = 1;

    public int type;
    public String name;

    public FilterConditionBean(int type) {
        this.type = type;
        switch (type){
            case type_city:
                name = GolfMasterApplication.getContext().getString(R.string.Go);
                break;
            case type_mode:

                name = GolfMasterApplication.getContext().getString(R.string.style);
                break;
        }
    }
}
