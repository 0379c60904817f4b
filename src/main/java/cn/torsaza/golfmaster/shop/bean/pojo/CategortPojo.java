/*
 * Binds WrapperV1 to a list of CategoryBean entries as its payload.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;

import java.util.ArrayList;

public class CategortPojo extends WrapperV1<ArrayList<CategoryBean>> {
}
