/*
 * Fixes WrapperV10's type argument to one PostersMatchBean payload.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.PostersMatchBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class PostersMatchPojo extends WrapperV10<PostersMatchBean> {
}
