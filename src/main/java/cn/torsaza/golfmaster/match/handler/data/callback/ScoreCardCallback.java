package cn.torsaza.golfmaster.match.handler.data.callback;

import cn.torsaza.golfmaster.models.net.request.DataRequest;

/**
 * 选手成绩卡请求的回调，data 为 SingleScoreCardBean
 */
public class ScoreCardCallback extends DataRequest {
}
