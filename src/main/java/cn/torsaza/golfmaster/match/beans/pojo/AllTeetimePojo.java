/*
 * Fixes WrapperV10's type argument to a list of AllTeetimeBean, so that payload type is recorded
 * in a named class.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.AllTeetimeBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class AllTeetimePojo extends WrapperV10<ArrayList<AllTeetimeBean>> {
}
