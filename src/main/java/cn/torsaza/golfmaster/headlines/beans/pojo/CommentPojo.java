/*
 * Concrete WrapperV1 type whose payload is a single CommentBean.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.CommentBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class CommentPojo extends WrapperV1<CommentBean> {
}
