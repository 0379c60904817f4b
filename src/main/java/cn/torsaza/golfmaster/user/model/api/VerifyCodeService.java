/*
 * Singleton for the fill-in-information flow. sendCode fetches a verification code for a phone by
 * GET and yields an AccountStatus. submit then posts the name, the phone and that code together
 * with the current user's id and token, and yields the updated UserInfoBean. Each call builds one
 * ResponseListener that serves as both success and error callback.
 */
package cn.torsaza.golfmaster.user.model.api;

import java.util.HashMap;
import java.util.Map;

import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.beans.AccountStatus;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.pojo.AccountStatusPoJo;
import cn.torsaza.golfmaster.user.model.pojo.UserInfoPOJO;

/**
 * 填写资料：发送验证码、提交资料
 */
public class VerifyCodeService {

    private static final VerifyCodeService instance = new VerifyCodeService();

    private VerifyCodeService() {
    }

    public static VerifyCodeService getInstance() {
        return instance;
    }

    public void sendCode(ResponseHandler handler, String phone) {
        // The response body is parsed as AccountStatusPoJo and its AccountStatus is passed to
        // handler.
        ResponseListener<AccountStatus> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.<AccountStatusPoJo, AccountStatus>resolveJson2POJO(AccountStatusPoJo.class));
        // The phone is appended to the query string exactly as given, so it must contain only
        // characters that are valid in a URL.
        VolleyHelper.get(NetworkConstant.API_URL_USER + "/sessions/captcha?phone=" + phone, false, listener, listener);
    }

    /**
     * 提交姓名、手机号和验证码，返回更新后的用户资料
     */
    public void submit(ResponseHandler handler, String code, String phone, String name) {
        // captcha, phone and name are literal keys, while the id and token keys come from
        // UserInfoPOJO constants; the server must accept exactly these names.
        Map<String, String> params = new HashMap<>();
        params.put(UserInfoPOJO.PARAM_USER_UUID, MyInfoModel.getInstance().getMyId());
        params.put(UserInfoPOJO.PARAM_TOKEN, MyInfoModel.getInstance().getToken());
        params.put("captcha", code);
        params.put("phone", phone);
        params.put("name", name);
        // The reply is parsed as UserInfoPOJO; the handler receives the new UserInfoBean, and
        // storing it is left to the caller.
        ResponseListener<UserInfoBean> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.<UserInfoPOJO, UserInfoBean>resolveJson2POJO(UserInfoPOJO.class));
        VolleyHelper.post(NetworkConstant.API_USER_FILL_INFORMATION, params, listener, listener);
    }
}
