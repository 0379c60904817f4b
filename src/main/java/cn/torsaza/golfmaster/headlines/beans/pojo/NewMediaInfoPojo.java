/*
 * Concrete WrapperV1 type whose payload is a single HeadlinesInfoBean object.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.HeadlinesInfoBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class NewMediaInfoPojo extends WrapperV1<HeadlinesInfoBean> {
}
