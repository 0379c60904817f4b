/*
 * Binds WrapperV1 to a list of Ship entries as its payload.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.Ship;

import java.util.ArrayList;

public class ShipsPojo extends WrapperV1<ArrayList<Ship>> {
}
