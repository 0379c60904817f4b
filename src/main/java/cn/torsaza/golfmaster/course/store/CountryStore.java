/*
 * Returns the country list straight from CountryModel.getList, without caching or changing it.
 */
package cn.torsaza.golfmaster.course.store;

import cn.torsaza.golfmaster.course.beans.CountryBeans;
import cn.torsaza.golfmaster.course.model.CountryModel;

/**
 * 国家列表（随应用发布，见 CountryModel）
 */
public class CountryStore {

    public static CountryBeans getCountryBeans() {
        return CountryModel.getList();
    }
}
