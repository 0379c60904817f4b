/*
 * Binds the WrapperV1 response type to a UserInfoBean payload and holds request parameter key
 * names. UploadFileModel uses its user_uuid and token keys for the head-photo upload.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;

public class UserInfoPOJO extends WrapperV1<UserInfoBean> {
    public static final String PARAM_USER_UUID = "user_uuid";
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_DEFENDANT_UUID = "defendant_uuid";
}
