/*
 * Lazily reads the raw country resource into CountryBeans with the shared JSON mapper and keeps
 * the result in a static field that later calls reuse.
 */
package cn.torsaza.golfmaster.course.model;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.course.beans.CountryBeans;
import cn.torsaza.golfmaster.utils.JsonProcessUtil;

public class CountryModel {

    private static CountryBeans beans;
    private static final String TAG = CountryModel.class.getName();
    public static CountryBeans getList(){
        if(beans==null){
            try {
                beans = JsonProcessUtil.getMapperInstance().readValue( GolfMasterApplication.getContext().getResources().openRawResource(R.raw.country), CountryBeans.class);
            } catch (Exception e) {
                // If the read fails, beans stays null, so this call returns null and the next call
                // tries again.
                e.printStackTrace();
            }
        }
        return beans;
    }
}
