package cn.torsaza.golfmaster.match.request.api.impl;

import cn.torsaza.golfmaster.models.net.request.DataRequest;

/**
 * 赛事奖品列表的请求，data 为 ContentMixingBeans；交给 manager.impl.RequestManager
 */
public class PrizeListRequest extends DataRequest {
}
