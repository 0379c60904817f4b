/*
 * Fixes WrapperV1's payload to an AnswerBean list for resolving per-user answer responses.
 */
package cn.torsaza.golfmaster.teaching.models.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;

import java.util.ArrayList;

public class AnswerPOJO extends WrapperV1<ArrayList<AnswerBean>> {
}
