/*
 * Parameterizes WrapperV10 with this package's own Match class.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class MatchPojo extends WrapperV10<Match> {

}
