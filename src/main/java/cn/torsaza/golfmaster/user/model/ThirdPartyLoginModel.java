/*
 * Tracks whether the logged-in user has a phone number bound, saving the result in shared
 * preferences. The saved login key is also used as the preference name for the bound flag. Because
 * of this, setThirdPartyLoginKey must run before setBounded can write anything.
 */
package cn.torsaza.golfmaster.user.model;

import android.content.Context;

import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;

public class ThirdPartyLoginModel {

    public static final String THIRD_PARTY_LOGIN_KEY = "third_party_login_key";

    public static void setThirdPartyLoginKey(Context context, String key) {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // A null key is ignored, so any key stored earlier is kept.
        if(key != null)
            sharedPreferencesUtils.commitString(THIRD_PARTY_LOGIN_KEY, key);
    }

    public static void setBounded(Context context, boolean isBounded) {

        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        String key = sharedPreferencesUtils.getString(THIRD_PARTY_LOGIN_KEY, null);
        // The flag is stored under the key's value. For example, if the stored key is "k", the
        // boolean goes under the name "k". With no stored key, nothing is written.
        if(key != null)
            sharedPreferencesUtils.commitBoolean(key, isBounded);
    }

    public static boolean isBounded(Context context) {
        //未登录时直接返回true
        boolean isLogin = MyInfoModel.getInstance().isLogin();
        if(!isLogin)
            return true;
        //如果已登陆，判断是否绑定手机号
        boolean isBounded = true;
        // If there is no user info, isBounded stays true.
        UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
        if (userInfoBean != null) {
            String phone = userInfoBean.getPhone();
            // A nonempty phone becomes the stored key and is marked bound. A later call without a
            // phone can then find that flag.
            if (phone != null && !"".equals(phone)) {
                isBounded = true;
                setThirdPartyLoginKey(context, phone);
                setBounded(context, isBounded);
            } else
            {
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
                String key = sharedPreferencesUtils.getString(THIRD_PARTY_LOGIN_KEY, null);
                // Reads the flag saved for the last stored key. The result is false when there is
                // no key or no flag.
                isBounded = key != null ? sharedPreferencesUtils.getBoolean(key, false) : false;
            }
        }
        return isBounded;
    }
}
