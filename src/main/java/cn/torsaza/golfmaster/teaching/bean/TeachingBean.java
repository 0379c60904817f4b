/*
 * Holds the forum home page data: the poster list and the question list. It is a Serializable bean
 * that callers fill through the setters, and both lists stay null until set.
 */
package cn.torsaza.golfmaster.teaching.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 论坛首页：轮播图和第一页话题
 */
public class TeachingBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<PostersBean> posters;
    private ArrayList<QuestionBean> questions;

    public ArrayList<PostersBean> getPosters() {
        return posters;
    }

    public void setPosters(ArrayList<PostersBean> posters) {
        this.posters = posters;
    }

    public ArrayList<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionBean> questions) {
        this.questions = questions;
    }

}
