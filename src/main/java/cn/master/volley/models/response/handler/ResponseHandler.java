/*
 * Moves results from any thread onto the main thread. succeed, failed and needLogin post a message
 * to this Handler, and handleMessage calls the matching listener with the fixed tag. The cache
 * flag or failure code travels in arg1 and the data in obj. Listeners are read when the message is
 * handled, not when it is sent, so a listener set or cleared in between is the one used. An unset
 * listener drops the result.
 */
package cn.master.volley.models.response.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

/**
 * 把一个请求的结果在主线程交给设置的监听器，并带上创建时给的tag。T是应答data的类型，仅作标注。
 */
public class ResponseHandler<T> extends Handler {

    private static final int WHAT_SUCCEED = 1;
    private static final int WHAT_FAILED = 2;
    private static final int WHAT_NEED_LOGIN = 3;

    private final String tag;
    private OnSucceedListener onSucceedListener;
    private OnFailedListener onFailedListener;
    private OnNeedLoginListener onNeedLoginListener;

    public ResponseHandler() {
        this(null);
    }

    public ResponseHandler(String tag) {
        // Bound to the main looper, so it can be constructed off the main thread while callbacks
        // still run on it.
        super(Looper.getMainLooper());
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setOnSucceedListener(OnSucceedListener listener) {
        onSucceedListener = listener;
    }

    public void setOnFailedListener(OnFailedListener listener) {
        onFailedListener = listener;
    }

    public void setOnNeedLoginListener(OnNeedLoginListener listener) {
        onNeedLoginListener = listener;
    }

    public void succeed(boolean isCache, Object data) {
        // isCache is packed into arg1 as 1 or 0 and read back as arg1 == 1.
        obtainMessage(WHAT_SUCCEED, isCache ? 1 : 0, 0, data).sendToTarget();
    }

    public void failed(int code, Object data) {
        obtainMessage(WHAT_FAILED, code, 0, data).sendToTarget();
    }

    public void needLogin() {
        obtainMessage(WHAT_NEED_LOGIN).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SUCCEED:
                if (onSucceedListener != null) onSucceedListener.onSucceed(tag, msg.arg1 == 1, msg.obj);
                break;
            case WHAT_FAILED:
                if (onFailedListener != null) onFailedListener.onFailed(tag, msg.arg1, msg.obj);
                break;
            case WHAT_NEED_LOGIN:
                if (onNeedLoginListener != null) onNeedLoginListener.onNeedLogin(tag);
                break;
            default:
                break;
        }
    }
}
