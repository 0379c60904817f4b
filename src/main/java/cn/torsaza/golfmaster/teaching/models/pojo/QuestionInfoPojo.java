/*
 * Fixes WrapperV1's payload to a single QuestionInfoBean for question detail responses.
 */
package cn.torsaza.golfmaster.teaching.models.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.teaching.bean.QuestionInfoBean;

public class QuestionInfoPojo extends WrapperV1<QuestionInfoBean> {

}
