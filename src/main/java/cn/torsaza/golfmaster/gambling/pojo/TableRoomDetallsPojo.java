/*
 * Names WrapperV10 parameterized with TableRoomDetailsBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.TableRoomDetailsBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class TableRoomDetallsPojo extends WrapperV10<TableRoomDetailsBean> {
}
