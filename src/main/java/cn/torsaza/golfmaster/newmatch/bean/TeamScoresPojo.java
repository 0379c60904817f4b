/*
 * Binds WrapperV10 to an ArrayList of TeamScoreEntity and adds no members of its own.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class TeamScoresPojo extends WrapperV10<ArrayList<TeamScoreEntity>> {
}
