/*
 * Binds WrapperV1 to VoteBean as a concrete, non-generic type.
 */
package cn.torsaza.golfmaster.golfvote.bean.pojo;

import cn.torsaza.golfmaster.golfvote.bean.VoteBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class VotePojo extends WrapperV1<VoteBean> {}
