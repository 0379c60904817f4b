/*
 * Binds WrapperV1 to a plain list of strings as its payload.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class HotSearchPojo extends WrapperV1<ArrayList<String>> {}
