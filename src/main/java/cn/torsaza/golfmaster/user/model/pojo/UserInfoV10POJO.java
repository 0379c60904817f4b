/*
 * Binds the WrapperV10 response type to a UserInfoBean payload. Its parameter key constants carry
 * the same strings as those in UserInfoPOJO.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;

public class UserInfoV10POJO extends WrapperV10<UserInfoBean> {
    public static final String PARAM_USER_UUID = "user_uuid";
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_DEFENDANT_UUID = "defendant_uuid";
}
