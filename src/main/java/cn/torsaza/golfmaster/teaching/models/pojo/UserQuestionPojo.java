package cn.torsaza.golfmaster.teaching.models.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.teaching.bean.QuestionBean;

import java.util.ArrayList;

/**
 * This is POJO of UserQuestion.
 *
 */
public class UserQuestionPojo extends WrapperV1<ArrayList<QuestionBean>> {

}
