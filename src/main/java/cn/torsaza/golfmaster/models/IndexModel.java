/*
 * Static helpers for home-screen data. The default module list is built from the IndexKey enum
 * values, filtered by visibility and install channel. The other helpers issue Volley GET requests
 * whose JSON is parsed into the matching POJO type and delivered to a ResponseHandler through
 * ResponseListener. Each request that passes true to VolleyHelper.get has a matching cache reader
 * that looks up the same URL, so the two must keep building identical URLs. The version check
 * passes false and has no reader.
 */
package cn.torsaza.golfmaster.models;

import android.content.Context;
import android.text.TextUtils;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.beans.AppVersion;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.IndexKey;
import cn.torsaza.golfmaster.beans.MainBean;
import cn.torsaza.golfmaster.beans.MainLayoutBean;
import cn.torsaza.golfmaster.beans.POJO.AppVersionPojo;
import cn.torsaza.golfmaster.beans.POJO.BannerPojo;
import cn.torsaza.golfmaster.beans.POJO.MainLayoutPojo;
import cn.torsaza.golfmaster.beans.POJO.MainPojo;
import cn.torsaza.golfmaster.constants.HomeNetworkConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.master.util.utils.AppUtils;
import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;

public class IndexModel {

    /**
     * 默认首页模块从下面的列表获取
     */
    public static ArrayList<MainBean.LayoutsBean> getDefaultMainLayoutBeans(Context context) {
        ArrayList<MainBean.LayoutsBean> layoutsBeans = new ArrayList<>();
        // The channel is read from the APK's meta info.
        String channel = AppUtils.readChannelFromApkMetaInfo(context);
        // The list follows IndexKey declaration order.
        for (int i = 0; i < IndexKey.values().length; i++) {
            IndexKey indexKey = IndexKey.values()[i];
            // Only the tourism module is dropped, and only when the channel is exactly "Baidu"
            // (case-sensitive).
            if (!TextUtils.isEmpty(channel) && "Baidu".equals(channel) && indexKey == IndexKey.tourism) {
                // 百度渠道不显示旅游模块
            } else {
                if (indexKey.isDefaultVisiable()) {
                    // Only the key is filled in; every other layout field keeps its default.
                    MainBean.LayoutsBean layoutsBean = new MainBean.LayoutsBean();
                    layoutsBean.setKey(indexKey.getKey());
                    layoutsBeans.add(layoutsBean);
                }
            }
        }
        return layoutsBeans;
    }

    /**
     * 同上，用应用的 Context（旧版首页 IndexActivity）
     */
    public static ArrayList<MainBean.LayoutsBean> getDefaultMainLayoutBeans() {
        return getDefaultMainLayoutBeans(GolfMasterApplication.getContext());
    }

    /**
     * 旧版首页的轮播图和模块角标，结果为 MainBean
     */
    public static void obtianMainBean(ResponseHandler handler) {
        // The same listener serves as both the success and the error listener, so both outcomes
        // reach the handler.
        ResponseListener<MainBean> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(MainPojo.class));
        VolleyHelper.get(HomeNetworkConstant.API_HOME_WELCOME, true, listener, listener);
    }

    /**
     * 上次取到的旧版首页数据，没有时为 null
     */
    public static MainBean getMainBeanCache() {
        // This uses the same URL as obtianMainBean, so it reads what that request stored.
        return CacheHelper.getCache(HomeNetworkConstant.API_HOME_WELCOME, ResolveJsonHelper.resolveJson2POJO(MainPojo.class));
    }

    /**
     * 旧版首页的模块布局，随版本和渠道不同，结果为 ArrayList&lt;MainLayoutBean&gt;
     */
    public static void obtainMainLayout(ResponseHandler handler, int versionCode, String channel) {
        ResponseListener<ArrayList<MainLayoutBean>> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(MainLayoutPojo.class));
        // The URL comes from mainLayoutUrl, the same builder the cache reader uses, so a request
        // and a lookup with equal arguments share one cache key.
        VolleyHelper.get(mainLayoutUrl(versionCode, channel), true, listener, listener);
    }

    /**
     * 上次取到的旧版首页模块布局，没有时为 null
     */
    public static ArrayList<MainLayoutBean> getMainLayoutBeanCache(int versionCode, String channel) {
        return CacheHelper.getCache(mainLayoutUrl(versionCode, channel), ResolveJsonHelper.resolveJson2POJO(MainLayoutPojo.class));
    }

    private static String mainLayoutUrl(int versionCode, String channel) {
        // The values are concatenated without URL encoding; for example, versionCode 25 with
        // channel Baidu gives "?version=25&channel=Baidu", and a null channel gives
        // "channel=null".
        return HomeNetworkConstant.API_HOME_LAYOUT + "?version=" + versionCode + "&channel=" + channel;
    }

    /**
     * 服务器上的版本信息（是否必须升级），结果为 AppVersion
     */
    public static void checkAppVersion(ResponseHandler handler) {
        ResponseListener<AppVersion> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(AppVersionPojo.class));
        Context context = GolfMasterApplication.getContext();
        // The format string receives the version code and then the channel, in that order.
        VolleyHelper.get(String.format(NetworkConstant.API_HOME_APP_VERSION, AppUtils.getVersionCode(context),
                AppUtils.readChannelFromApkMetaInfo(context)), false, listener, listener);
    }

    /**
     * 百佳评选页的轮播图，结果为 ArrayList&lt;BannerBean&gt;（misc）
     */
    public static void voteBannerList(ResponseHandler handler) {
        ResponseListener<ArrayList<BannerBean>> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(BannerPojo.class));
        // This is cached under the API_VOTE_BANNERS URL, which getvoteBannerListCache reads back.
        VolleyHelper.get(NetworkConstant.API_VOTE_BANNERS, true, listener, listener);
    }

    /**
     * 上次取到的百佳评选页轮播图，没有时为 null（misc）
     */
    public static ArrayList<BannerBean> getvoteBannerListCache() {
        return CacheHelper.getCache(NetworkConstant.API_VOTE_BANNERS, ResolveJsonHelper.resolveJson2POJO(BannerPojo.class));
    }
}
