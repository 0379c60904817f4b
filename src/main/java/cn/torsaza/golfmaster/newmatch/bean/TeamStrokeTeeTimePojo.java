/*
 * Binds WrapperV10 to TeamStrokeTeeTimeEntity and adds no members of its own.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class TeamStrokeTeeTimePojo extends WrapperV10<TeamStrokeTeeTimeEntity> {
}
