/*
 * Binds the WrapperV10 response type to a PreviewUser payload and repeats the same five request
 * parameter key strings found in UserInfoPOJO and UserInfoV10POJO.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.beans.PreviewUser;

public class UserInfoThirdLoginPOJO extends WrapperV10<PreviewUser> {
    public static final String PARAM_USER_UUID = "user_uuid";
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_DEFENDANT_UUID = "defendant_uuid";
}
