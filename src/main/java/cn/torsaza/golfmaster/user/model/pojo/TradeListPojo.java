/*
 * Binds the WrapperV1 response type to a list of Trade entries.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.user.beans.Trade;

import java.util.ArrayList;

public class TradeListPojo extends WrapperV1<ArrayList<Trade>> {
}
