/*
 * Carries three groups of courses, recommended, judge and evaluator; each list stays null until
 * its setter is called.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class JudgeCourseBean implements Serializable {


    private static final long serialVersionUID = 6781619332218999381L;
    private ArrayList<CourseBean> recommended;
    private ArrayList<CourseBean> judge;
    private ArrayList<CourseBean> evaluator;


    public ArrayList<CourseBean> getRecommended() {
        return recommended;
    }

    public void setRecommended(ArrayList<CourseBean> recommended) {
        this.recommended = recommended;
    }

    public ArrayList<CourseBean> getJudge() {
        return judge;
    }

    public void setJudge(ArrayList<CourseBean> judge) {
        this.judge = judge;
    }

    public ArrayList<CourseBean> getEvaluator() {
        return evaluator;
    }

    public void setEvaluator(ArrayList<CourseBean> evaluator) {
        this.evaluator = evaluator;
    }
}
