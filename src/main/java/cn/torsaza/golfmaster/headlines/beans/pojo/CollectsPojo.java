/*
 * Concrete WrapperV1 type whose payload is a list of CollectsBean objects.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.CollectsBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

import java.util.ArrayList;

public class CollectsPojo extends WrapperV1<ArrayList<CollectsBean>> {
}
