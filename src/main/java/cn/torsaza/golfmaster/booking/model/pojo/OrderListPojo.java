/*
 * Fixes WrapperV1's type parameter to an ArrayList of OrderListBean, as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.OrderListBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class OrderListPojo extends WrapperV1<ArrayList<OrderListBean>> {
}
