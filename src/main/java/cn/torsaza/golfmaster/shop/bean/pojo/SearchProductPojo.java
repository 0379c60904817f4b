/*
 * Binds WrapperV1 to a list of SearchProductBean entries as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.SearchProductBean;

import java.util.ArrayList;

public class SearchProductPojo extends WrapperV1<ArrayList<SearchProductBean>> {}
