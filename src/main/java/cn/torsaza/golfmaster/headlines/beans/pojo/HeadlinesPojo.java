/*
 * Concrete WrapperV1 type whose payload is a list of HeadlinesBean objects.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.HeadlinesBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class HeadlinesPojo extends WrapperV1<ArrayList<HeadlinesBean>> {
}
