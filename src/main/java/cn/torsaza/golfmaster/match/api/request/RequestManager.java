/*
 * Submits an entry form for the signed-in user. The one shared instance builds the POST parameters
 * from the form and the user model, and hands the response, parsed as a generic wrapper, to the
 * SignUpCallback.
 */
package cn.torsaza.golfmaster.match.api.request;

import java.util.HashMap;

import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.match.handler.data.callback.SignUpCallback;
import cn.torsaza.golfmaster.models.pojo.EntryFormsBean;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV10;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

/**
 * 赛事报名的请求
 */
public class RequestManager {

    /**
     * 提交报名表
     */
    private static final String API_ENTRY_FORMS = NetworkConstant.API_URL + "/v10/tournament/entry_forms";

    /**
     * Created eagerly; the class keeps no state, so one instance serves every caller.
     */
    private static final RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * 当前用户以报名表报名该赛事
     */
    public void signUp(String matchUuid, EntryFormsBean form, SignUpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tournament_uuid", matchUuid);
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("name", form.getName());
        // Gender is sent as the String.valueOf text of the form's value.
        params.put("gender", String.valueOf(form.getGender()));
        params.put("birthday", form.getBirthday());
        params.put("email", form.getEmail());
        params.put("phone", form.getPhone());
        params.put("country_uuid", form.getCountryUuid());
        params.put("handicap", form.getHandicap());
        // The callback is the listener's target here, in place of a DataRequest.
        ResponseListener<Object> listener = new ResponseListener<>(callback,
                ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV10.class));
        VolleyHelper.post(API_ENTRY_FORMS, params, listener, listener);
    }
}
