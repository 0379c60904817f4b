/*
 * Binds WrapperV1 to a list of HotSearchBean entries as its payload.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.HotSearchBean;

import java.util.ArrayList;

public class HotSearchBeanPojo extends WrapperV1<ArrayList<HotSearchBean>>{}
