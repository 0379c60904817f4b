/*
 * Sends two requests about rooms: one fetches the rule options of a room type, and the other
 * creates a room with the chosen rules. Each builds a ResponseListener from the request, which
 * turns the JSON reply into the matching pojo. The same listener object is passed to Volley as
 * both the success listener and the error listener.
 */
package cn.torsaza.golfmaster.gambling.api;

import cn.torsaza.golfmaster.gambling.constant.Api;
import cn.torsaza.golfmaster.gambling.pojo.RoomOptionPojo;
import cn.torsaza.golfmaster.gambling.pojo.RoomPojo;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.HashMap;

/**
 * Room requests of the rule-option screen; each answer goes to the request's listeners under the
 * request's tag.
 */
public class RoomApi {

    /**
     * 房间类型的规则选项
     */
    public static void getRoomOptions(VolleyRequest request, String round_uuid, String type_uuid, String language) {
        // The values fill the URL template in this order: round, room type, language.
        String url = String.format(Api.API_GAMBLING_RULE, round_uuid, type_uuid, language);
        ResponseListener<Object> listener = new ResponseListener<Object>(request, ResolveJsonHelper.resolveJson2POJO(RoomOptionPojo.class));
        // Passing the same object twice lets a single listener handle both the reply and the
        // failure.
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * 按所选规则建房; the password is sent only when one is set.
     */
    public static void createRoom(VolleyRequest request, String round_uuid, String type_uuid, String rule_uuids, String user_uuid, String token, String passport) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The server field is named hall_uuid, but it receives the round_uuid argument.
        parameters.put("hall_uuid", round_uuid);
        parameters.put("room_type_uuid", type_uuid);
        parameters.put("rule_uuids", rule_uuids);
        parameters.put("user_uuid", user_uuid);
        parameters.put("token", token);
        // Only null leaves the password out; an empty string is still sent.
        if (passport != null) {
            parameters.put("passport", passport);
        }
        // The reply is parsed into a RoomPojo.
        ResponseListener<Object> listener = new ResponseListener<Object>(request, ResolveJsonHelper.resolveJson2POJO(RoomPojo.class));
        VolleyHelper.post(Api.API_GAMBLING_CREATE_ROOM, parameters, listener, listener);
    }
}
