/*
 * Adapts listeners from the http.listener package onto the ResponseHandler setters. Each one is
 * wrapped in an anonymous instance of the matching response.listener interface, and passing null
 * clears the slot instead. Overload resolution by parameter type picks the target.
 */
package cn.master.volley.models.http.request;

import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.http.listener.OnNeedLoginListener;
import cn.master.volley.models.response.handler.ResponseHandler;

/**
 * 另一套名字的ResponseHandler：交给ResponseListener使用，结果分给
 * OnFailedListener.onSucceed、FailedListener.onFailed与OnNeedLoginListener.onNeedLogin。
 */
public class VolleyRequest extends ResponseHandler<Object> {

    public VolleyRequest() {
        super();
    }

    public VolleyRequest(String tag) {
        super(tag);
    }

    public void setOnFailedListener(final OnFailedListener listener) {
        // Despite the method name, this fills the success slot, because this package's
        // OnFailedListener declares onSucceed.
        setOnSucceedListener(listener == null ? null : new cn.master.volley.models.response.listener.OnSucceedListener() {
            @Override
            public void onSucceed(String tag, boolean isCache, Object data) {
                listener.onSucceed(tag, isCache, data);
            }
        });
    }

    public void setFailedListener(final FailedListener listener) {
        // The argument has the response-package type, so this calls the inherited setter rather
        // than the overload above.
        setOnFailedListener(listener == null ? null : new cn.master.volley.models.response.listener.OnFailedListener() {
            @Override
            public void onFailed(String tag, int code, Object data) {
                listener.onFailed(tag, code, data);
            }
        });
    }

    public void setListener(OnFailedListener listener) {
        setOnFailedListener(listener);
    }

    public void setListener(FailedListener listener) {
        setFailedListener(listener);
    }

    public void setOnNeedLoginListener(final OnNeedLoginListener listener) {
        setOnNeedLoginListener(listener == null ? null : new cn.master.volley.models.response.listener.OnNeedLoginListener() {
            @Override
            public void onNeedLogin(String tag) {
                listener.onNeedLogin(tag);
            }
        });
    }
}
