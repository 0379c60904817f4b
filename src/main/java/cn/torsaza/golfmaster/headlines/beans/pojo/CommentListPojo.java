/*
 * Concrete WrapperV1 type whose payload is a list of CommentBean objects.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.CommentBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class CommentListPojo extends WrapperV1<ArrayList<CommentBean>> {
}
