/*
 * Binds WrapperV1 to an ArrayList of VoteCourseBean as a concrete type.
 */
package cn.torsaza.golfmaster.golfvote.bean.pojo;

import cn.torsaza.golfmaster.golfvote.bean.VoteCourseBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class VoteCoursePojo extends WrapperV1<ArrayList<VoteCourseBean>> {
}
