package cn.torsaza.golfmaster.models.net.request;

import cn.master.volley.models.response.listener.OnSucceedListener;

/**
 * DataRequest 的成功回调：onSucceed(tag, isCache, data)，data 为应答中解析出的数据
 */
public interface SucceedListener extends OnSucceedListener {
}
