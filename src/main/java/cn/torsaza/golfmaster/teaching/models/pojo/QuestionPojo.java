/*
 * Binds WrapperV10 to an ArrayList of QuestionBean, used when parsing further question-list pages.
 */
package cn.torsaza.golfmaster.teaching.models.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.teaching.bean.QuestionBean;

import java.util.ArrayList;

public class QuestionPojo extends WrapperV10<ArrayList<QuestionBean>> {
}
