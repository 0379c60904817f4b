/*
 * Builds and starts multipart uploads of files plus text fields. uploadUserHeadPhoto takes the
 * current user's id and token from MyInfoModel and the image path, then hands both maps to
 * uploadFilesAndParams. That method turns each map entry into an UploadParams key/value pair,
 * picks the response parser from the API path, and calls exequte on the listener before returning
 * it.
 */
package cn.torsaza.golfmaster.user.model.request;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV1;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV10;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.pojo.UserInfoPOJO;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseForMultiPartListener;

import com.ta.internal.multipart.upload.HttpType;
import com.ta.internal.multipart.upload.UploadParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFileModel {
    private static final String TAG = UploadFileModel.class.getName();
    
    /**
     * 用于上传用户头像
     */
    public static ResponseForMultiPartListener uploadUserHeadPhoto(String path, ResponseHandler tag) {
        String api = NetworkConstant.API_USER_UPDATE_HEAD_PORTRAIT;
        HashMap<String, String> param = new HashMap<>();//添加文本参数
        String token = MyInfoModel.getInstance().getToken();
        String myId = MyInfoModel.getInstance().getMyId();
        param.put(UserInfoPOJO.PARAM_USER_UUID, myId);
        param.put(UserInfoPOJO.PARAM_TOKEN, token);

        HashMap<String, File> mapFile = new HashMap<>();//添加多张图片
        try {
            // new File throws NullPointerException for a null path; the catch then leaves mapFile
            // empty, so the request is sent without an image part.
            File file = new File(path);
            mapFile.put("image", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadFilesAndParams(HttpType.HttpPut, api, mapFile, param, tag);
    }

    public static ResponseForMultiPartListener uploadFilesAndParams(HttpType httpType, String api, HashMap<String, File> mapFile, HashMap<String, String> param, ResponseHandler tag) {
        List<UploadParams> files = new ArrayList<>();//添加多张图片
        List<UploadParams> params = new ArrayList<>();//添加文本参数
        // A failure in either loop is only logged. Entries added before it stay in the lists, and
        // the upload still starts with them.
        try {

            for (Map.Entry<String, File> entry : mapFile.entrySet()) {
                // Each file is passed as its absolute path string, not its content, so the
                // uploader receives only the path.
                files.add(addParam(entry.getKey(), entry.getValue().getAbsolutePath()));
            }

            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.add(addParam(entry.getKey(), entry.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseForMultiPartListener<Object> tamultipartuploader;

        // An api string containing v10 anywhere is parsed as ObjectWrapperV10; any other string is
        // parsed as ObjectWrapperV1.
        if (api.contains("v10")) {
            tamultipartuploader = new ResponseForMultiPartListener<>(tag,
                    ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV10.class),
                    httpType, api,
                    files,
                    params);
        } else {
            tamultipartuploader = new ResponseForMultiPartListener<>(tag,
                    ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class),
                    httpType, api,
                    files,
                    params);

        }
        // The upload starts here, so the returned listener is already running and callers do not
        // start it themselves.
        tamultipartuploader.exequte();
        return tamultipartuploader;
    }

    /**
     * 添加参数
     */
    public static UploadParams addParam(String key, String value) {
        UploadParams param = new UploadParams();
        param.setParamKey(key);
        param.setParamValue(value);
        return param;
    }

}
