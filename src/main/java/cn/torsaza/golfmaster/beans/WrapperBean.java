/*
 * Shared outer part of replies: fields are protected so a subclass can add its own typed data
 * field, and Gson fills the inherited code, tips and error fields too.
 */
package cn.torsaza.golfmaster.beans;

/**
 * 接口返回的外层：状态码、提示和错误；data 由子类按各自的类型声明
 */
public class WrapperBean {
    protected int code;
    protected String tips;
    protected String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
