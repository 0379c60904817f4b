/*
 * Singleton that sends a cid for the current user to the server as a PUT, with the user id and
 * token as parameters. Only after the server answers with success does it ask MyInfoModel to save
 * the cid to a file.
 */
package cn.torsaza.golfmaster.user.model.request;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

public class UserInfoRequestModel {
    private static final String TAG = "cn.torsaza.golfmaster.user.model.request.UserInfoRequestModel";
    private UserInfoRequestModel(){
    }
    private static final UserInfoRequestModel instance = new UserInfoRequestModel();
    public static UserInfoRequestModel getInstance(){
        return instance;
    }

    public void updateCid(String cid){
        String url = NetworkConstant.API_URL + "/v1/user/users/update_cid";
        // The "cid" tag lets OkGo identify or cancel this request by tag.
        PutRequest<BaseResponse<String>> put = OkGo.<BaseResponse<String>>put(url).tag("cid");
        put.params("user_uuid",MyInfoModel.getInstance().getMyId());
        put.params("token",MyInfoModel.getInstance().getToken());
        put.params("cid",cid);
        put.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // The local save happens only on success, so a failed call leaves nothing saved.
                MyInfoModel.getInstance().saveCidByFile();
            }

            // Errors and login-required answers do nothing: the cid is not saved and the request
            // is not retried.
            @Override
            public void onError(int responseCode, String msg) {

            }
            @Override
            public void onNeedLogin() {

            }
        });
    }
}
