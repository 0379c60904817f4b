/*
 * Binds WrapperV1 to a single CommentsReturnBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean;

import cn.torsaza.golfmaster.pojo.WrapperV1;

public class CommentsReturnPojo extends WrapperV1<CommentsReturnBean> {

}
