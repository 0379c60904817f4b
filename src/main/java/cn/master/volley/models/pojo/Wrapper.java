/*
 * Base for the server's JSON envelope. Jackson fills the four fields through the public setters,
 * and subclasses decide what counts as success and as an expired login.
 */
package cn.master.volley.models.pojo;

/**
 * 服务器的统一应答：{"code":..., "data":..., "tips":"给用户看的提示", "error":"错误标识"}。
 * 何为成功、何为登录失效由子类按接口的版本决定。
 */
public abstract class Wrapper<T> {

    protected int code;
    protected T data;
    protected String tips;
    protected String error;

    /**
     * Both dispatchers check this before isInvalidUser, so an answer that qualifies as both is
     * treated as success.
     */
    public abstract boolean isSuccess();

    public abstract boolean isInvalidUser();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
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
