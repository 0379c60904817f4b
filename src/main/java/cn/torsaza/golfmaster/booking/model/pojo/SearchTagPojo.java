/*
 * Fixes WrapperV1's type parameter to an ArrayList of SearchTagbean, as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.SearchTagbean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class SearchTagPojo extends WrapperV1<ArrayList<SearchTagbean>> {
}
