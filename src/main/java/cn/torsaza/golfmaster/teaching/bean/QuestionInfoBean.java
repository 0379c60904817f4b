/*
 * Serializable container pairing one question with its share data and its list of answers.
 */
package cn.torsaza.golfmaster.teaching.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionInfoBean implements Serializable {

    private static final long serialVersionUID = -6106913161541685950L;

    private QuestionBean question;

    private Share share;

    private ArrayList<AnswerBean> answers;

    public QuestionBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<AnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerBean> answers) {
        this.answers = answers;
    }

    /**
     * Appends to the current list in place. setAnswers, or deserialization, must already have
     * given it a non-null list.
     */
    public void addAnswers(ArrayList<AnswerBean> answers) {
        this.answers.addAll(answers);
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

}
