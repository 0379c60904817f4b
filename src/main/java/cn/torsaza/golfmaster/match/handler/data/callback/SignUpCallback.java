package cn.torsaza.golfmaster.match.handler.data.callback;

import cn.torsaza.golfmaster.models.net.request.DataRequest;

/**
 * 赛事报名请求的回调
 */
public class SignUpCallback extends DataRequest {
}
