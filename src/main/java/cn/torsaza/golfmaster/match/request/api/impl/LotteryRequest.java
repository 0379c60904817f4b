/*
 * Saves the draw number only when data is a Map whose number entry is an Integer. A missing key,
 * any other value type or non-map data skips the save, but the success listeners are still
 * notified.
 */
package cn.torsaza.golfmaster.match.request.api.impl;

import java.util.Map;

import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

/**
 * 领取抽奖券（抽奖）的请求；交给 manager.impl.RequestManager。
 * 成功时先保存服务器给的抽奖号（data 的 number），再通知成功的监听器。
 */
public class LotteryRequest extends DataRequest {

    /**
     * Set by RequestManager before sending. It keys the saved draw number, so it stays null if the
     * request is sent any other way.
     */
    private String matchUuid;

    public void setMatchUuid(String matchUuid) {
        this.matchUuid = matchUuid;
    }

    @Override
    public void succeed(boolean isCache, Object data) {
        if (data instanceof Map && ((Map) data).get("number") instanceof Integer) {
            MyInfoModel.getInstance().saveLuckDrawNum(matchUuid, (Integer) ((Map) data).get("number"));
        }
        super.succeed(isCache, data);
    }
}
