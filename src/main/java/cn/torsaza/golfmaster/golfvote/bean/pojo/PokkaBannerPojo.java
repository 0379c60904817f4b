/*
 * Binds WrapperV1 to PokkaBanner as a concrete, non-generic type.
 */
package cn.torsaza.golfmaster.golfvote.bean.pojo;

import cn.torsaza.golfmaster.golfvote.bean.PokkaBanner;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class PokkaBannerPojo extends WrapperV1<PokkaBanner> {}
