/*
 * Binds WrapperV1 to PokkaBean as a concrete, non-generic type.
 */
package cn.torsaza.golfmaster.golfvote.bean.pojo;

import cn.torsaza.golfmaster.golfvote.bean.PokkaBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class PokkaPojo extends WrapperV1<PokkaBean> {}
