/*
 * Binds WrapperV10 to a single Match object as its payload.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPojo extends WrapperV10<Match> {
}
