/*
 * Gson-filled envelope for every server reply; callers read the public fields directly, as in
 * response.body().data, and check code against the success value of the API version called.
 */
package cn.mastergolf.okgotool.model;

import java.io.Serializable;

/**
 * 服务器的统一应答：{"code":..., "data":..., "tips":"给用户看的提示", "error":"错误标识"}。
 * v10接口成功时code为200，v1接口成功时code为10000。
 */
public class BaseResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;
    public T data;
    public String tips;
    public String error;
}
