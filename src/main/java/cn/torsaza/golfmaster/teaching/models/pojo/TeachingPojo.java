/*
 * Binds WrapperV10 to one TeachingBean, used when parsing the first question-list page.
 */
package cn.torsaza.golfmaster.teaching.models.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.teaching.bean.TeachingBean;

public class TeachingPojo extends WrapperV10<TeachingBean> {
}
