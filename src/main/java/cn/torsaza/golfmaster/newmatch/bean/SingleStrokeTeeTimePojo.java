/*
 * Binds WrapperV10 to SingleStrokeTeeTimesEntity and adds no members of its own.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class SingleStrokeTeeTimePojo extends WrapperV10<SingleStrokeTeeTimesEntity>{
}
