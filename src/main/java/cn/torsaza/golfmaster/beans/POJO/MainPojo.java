/*
 * Fixes the WrapperV10 generic wrapper to carry a single MainBean, as a concrete type.
 */
package cn.torsaza.golfmaster.beans.POJO;

import cn.torsaza.golfmaster.beans.MainBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MainPojo extends WrapperV10<MainBean> {
}
