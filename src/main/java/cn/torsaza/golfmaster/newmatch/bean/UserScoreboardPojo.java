/*
 * Binds WrapperV10 to UserScoreboardEntity and adds no members of its own.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

public class UserScoreboardPojo extends WrapperV10<UserScoreboardEntity> {


}
