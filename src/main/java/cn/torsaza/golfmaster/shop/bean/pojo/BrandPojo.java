/*
 * Binds WrapperV1 to a list of BrandBean entries as its payload.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.BrandBean;

import java.util.ArrayList;

public class BrandPojo extends WrapperV1<ArrayList<BrandBean>> {}
