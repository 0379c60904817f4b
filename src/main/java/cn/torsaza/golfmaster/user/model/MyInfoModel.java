/*
 * Stores local account state in three SharedPreferences files. user_list maps each user id to an
 * integer status, and the id with status 1 is the current user. A per-user file named from that id
 * holds the token, the profile bean as JSON, lucky-draw numbers and the push client id.
 * ease_user_info holds serialized EaseUserInfo entries keyed by user name. Every getInstance call
 * re-reads the user list and reopens the per-user file, so callers see the current user after a
 * login or logout.
 */
package cn.torsaza.golfmaster.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.constants.AppConstant.UserInfoKey;
import cn.torsaza.golfmaster.user.beans.EaseUserInfo;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 我的模块数据处理
 */
public class MyInfoModel {

    private final static String TAG = MyInfoModel.class.getCanonicalName();
    /**
     * Created eagerly, and the same object is handed out on every call; only its fields are
     * refreshed in getInstance.
     */
    private static final MyInfoModel instance = new MyInfoModel();
    private SharedPreferences userListSP = null;//登录用户SharedPreferences（多个用户的信息）
    private SharedPreferences userInfoSP = null;//当前用户主要信息文件
    private SharedPreferences thirduserInfoSP = null;//第三方用户信息文件
    private Context context = null;
    private String cid;
    private MyInfoModel() {
    }

    /**
     * Rebinds the context and preference files on each call. The per-user file comes last because
     * its name depends on getMyId, which reads user_list.
     */
    public static MyInfoModel getInstance() {
        instance.context = GolfMasterApplication.getContext();
        instance.userListSP = instance.context.getSharedPreferences("user_list", Context.MODE_PRIVATE);
            instance.thirduserInfoSP = instance.context.getSharedPreferences("ease_user_info", Context.MODE_PRIVATE);
            instance.readUserInfoFile();
        return instance;
    }

    /**
     * 存储环信的登录信息
     */
    public void setEaseUserInfo(String usernames, EaseUserInfo eui){
        // EaseUserInfo.toString may throw IOException; in that case nothing is written and the
        // stack trace is printed.
        try{
            instance.thirduserInfoSP
                    .edit()
                    .putString(usernames, EaseUserInfo.toString(eui))
                    .apply();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored JSON for the given name. A missing entry, an empty string or any parse
     * exception yields null.
     */
    private EaseUserInfo oEaseUserInfo(String usernames){
        EaseUserInfo eui = null;
        instance.thirduserInfoSP.getString(usernames,"");
        try {
            if(GsonUtil.fromJson(instance.thirduserInfoSP.getString(usernames,""), EaseUserInfo.class) instanceof EaseUserInfo){
                eui = GsonUtil.fromJson(instance.thirduserInfoSP.getString(usernames,""), EaseUserInfo.class);
            }
        } catch (Exception e) {

        }
        return eui;
    }

    /**
     * 读取个人资料列表
     */
    private void readUserInfoFile() {
            // The file name comes from the current id. With user_list {a:3, b:1} this opens
            // user_info_b; with no status-1 entry it opens user_info_ with an empty suffix.
            instance.userInfoSP = instance.context.getSharedPreferences("user_info_" + instance.getMyId(), Context.MODE_PRIVATE);
    }

    /**
     * 是否已经登录
     */
    public Boolean isLogin() {
        // Signed in means getToken is non-empty, whichever key form holds the token.
        return !"".equals(getToken());
    }

    public String getToken() {
        // Reads the token under the key's normal form and falls back to its lower-case form when
        // that is null or empty.
        return StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.TOKEN.toString(), ""))?
                userInfoSP.getString(UserInfoKey.TOKEN.toString().toLowerCase(), "") :
                userInfoSP.getString(UserInfoKey.TOKEN.toString(), "");
    }

    /**
     * 把登录信息销毁
     */
    public void logout() {
        // Removes both key forms of the token, so isLogin turns false for this user while the
        // profile JSON stays in the file.
        userInfoSP.edit().remove(UserInfoKey.TOKEN.toString())
                .remove(UserInfoKey.TOKEN.toString().toLowerCase()).apply();
    }

    /**
     * Gives the current user status 2 and every other user status 3, so getMyId no longer finds a
     * status-1 entry and returns an empty string. Only the normal-form token key is removed from
     * the file opened before this call.
     */
    public void logoutAll(){
        setCurrentAndNotOnline(getMyId());
        userInfoSP.edit().remove(UserInfoKey.TOKEN.toString()).apply();
    }

    public void saveAfterTheLoginInfo(UserInfoBean infoBean){
        /**
         * 设置日志标签——用户id
         * */
        CrashReport.setUserId(infoBean.getUuid());
        // Marking the user as status 1 must come before readUserInfoFile. apply updates the
        // in-memory preferences at once, so getMyId already returns the new id and the bean is
        // written to that user's own file.
        setCurrentAndOnline(infoBean.getUuid());
        readUserInfoFile();
        String string = GsonUtil.toJson(infoBean);
        Editor editor = userInfoSP.edit();
        editor.putString(UserInfoKey.TOKEN.toString(), infoBean.getToken());
        editor.putString(UserInfoBean.class.getCanonicalName(), string);
        editor.apply();
        // The push client id is saved only if getCid or saveCidByFile has already filled the
        // cached field.
        if (!TextUtils.isEmpty(cid)){
            saveCidByFile();
        }
    }

    /**
     * 获取当前在线用户的ID
     */
    public String getMyId() {
        // Returns the first key whose value is 1, or an empty string if none is. Each value is
        // cast to Integer, so user_list is expected to hold only int values.
        Map<String, ?> map = userListSP.getAll();
        String myId = "";
        for (Entry<String, ?> entry : map.entrySet()) {
            Integer userStatus = (Integer) entry.getValue();
            if (userStatus != null && userStatus == 1) {
                myId = entry.getKey();
                break;
            }
        }
        return myId;
    }

    /**
     * Resets every known user to 3 and then gives myid status 2; the later put on the same editor
     * overrides the reset for that id.
     */
    private void setCurrentAndNotOnline(String myid){
        Editor editor = userListSP.edit();
        Map<String, ?> map = userListSP.getAll();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String userStatus = iterator.next();
            editor.putInt(userStatus, 3);
        }
        editor.putInt(String.valueOf(myid), 2);
        editor.apply();
    }

    /**
     * Same reset as setCurrentAndNotOnline, but myid gets status 1, which makes it the id getMyId
     * returns.
     */
    private void setCurrentAndOnline(String myid) {
        Editor editor = userListSP.edit();
        Map<String, ?> map = userListSP.getAll();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String userStatus = iterator.next();
            editor.putInt(userStatus, 3);
        }
        editor.putInt(String.valueOf(myid), 1);
        editor.apply();
    }

    /**
     * 获取所有个人信息
     */
    public UserInfoBean getAll() {
        // The JSON stored under the UserInfoBean class name is the main source. If it is missing
        // or fails to parse, with the failure sent to CrashReport, a bean is built from the
        // individual keys instead. Each string field tries the normal key, then its lower-case
        // form. A new empty bean is returned rather than null.
        final String beanString = userInfoSP.getString(UserInfoBean.class
                .getCanonicalName(), null);
        UserInfoBean bean = null;
        if (!TextUtils.isEmpty(beanString)){
            try {
                bean = GsonUtil.fromJson(beanString, UserInfoBean.class);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        if(bean == null) {
            bean = new UserInfoBean();
            bean.setUuid(getMyId());
            bean.setPhone(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.PHONE.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.PHONE.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.PHONE.toString(), ""));
            bean.setEmail(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.EMAIL.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.EMAIL.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.EMAIL.toString(), ""));
            bean.setNickname(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.NICK_NAME.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.NICK_NAME.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.NICK_NAME.toString(), ""));
            bean.setImage(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.IMAGE.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.IMAGE.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.IMAGE.toString(), ""));
            // For int fields the fallback triggers on 0, so a stored 0 under the normal key still
            // reads the lower-case key.
            bean.setGender(userInfoSP.getInt(UserInfoKey.GENDER.toString(), 0) == 0?
                    userInfoSP.getInt(UserInfoKey.GENDER.toString().toLowerCase(), 0) :
                    userInfoSP.getInt(UserInfoKey.GENDER.toString(), 0));
            bean.setBirthday(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.BIRTHDAY.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.BIRTHDAY.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.BIRTHDAY.toString(), ""));
            bean.setDescription(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.DESCRIPTION.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.DESCRIPTION.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.DESCRIPTION.toString(), ""));
            bean.setYears_of_experience(userInfoSP.getInt(UserInfoKey.YEARS_OF_EXPERIENCE.toString(), 0) == 0?
                    userInfoSP.getInt(UserInfoKey.YEARS_OF_EXPERIENCE.toString().toLowerCase(), 0) :
                    userInfoSP.getInt(UserInfoKey.YEARS_OF_EXPERIENCE.toString(), 0));
            bean.setBest_score(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.BEST_SCORE.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.BEST_SCORE.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.BEST_SCORE.toString(), ""));
            bean.setHandicap(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.HANDICAP.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.HANDICAP.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.HANDICAP.toString(), ""));
            bean.setToken(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.TOKEN.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.TOKEN.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.TOKEN.toString(), ""));
            bean.setSignuped_at(StringUtil.isNullOrEmpty(userInfoSP.getString(UserInfoKey.SIGNUPED_AT.toString(), ""))?
                    userInfoSP.getString(UserInfoKey.SIGNUPED_AT.toString().toLowerCase(), "") :
                    userInfoSP.getString(UserInfoKey.SIGNUPED_AT.toString(), ""));
            bean.setIs_vip(userInfoSP.getBoolean(UserInfoKey.IS_VIP.toString(), false));
        }
        return bean;
    }


    /**
     * 存储某个match_id的luck_num
     * */
    public void saveLuckDrawNum(String match_id,int luck_num){
        // Stored per user file with key luck_draw_num_ plus the match id; getLuckNumForMatch
        // returns 0 for a match never saved.
        Editor editor = userInfoSP.edit();
        editor.putInt("luck_draw_num_"+match_id, luck_num);
        editor.apply();
    }

    public int getLuckNumForMatch(String match_id){
        return userInfoSP.getInt("luck_draw_num_"+match_id, 0);
    }

    /**
     * 获取Cid
     */
    public String getCid(){
        // Asks the push SDK only while the cached value is empty, then returns the cached value.
        if (TextUtils.isEmpty(cid)){
            cid = PushManager.getInstance().getClientid(context);
        }
        return cid;
    }

    public String getCidByFile(){
        return userInfoSP.getString(UserInfoKey.CID.toString(), null);
    }

    /**
     * Always refreshes cid from the push SDK before writing it, so the cached field and the stored
     * value match afterwards.
     */
    public void saveCidByFile(){
        cid = PushManager.getInstance().getClientid(context);
        userInfoSP.edit().putString(UserInfoKey.CID.toString(), cid).apply();
    }

}
