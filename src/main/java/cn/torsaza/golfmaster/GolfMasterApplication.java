/*
 * Process-wide startup: the Application stores itself in a static field for code without a
 * Context, then starts the HTTP clients, Umeng analytics, Bugly and ShareSDK once in onCreate. The
 * channel read from the manifest is reused for Bugly so crash reports match the analytics channel.
 * Umeng is set so that pages and crashes are left to StatActivity and Bugly.
 */
package cn.torsaza.golfmaster;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.umeng.analytics.MobclickAgent;

import cn.master.volley.commons.VolleyHelper;
import cn.torsaza.golfmaster.utils.PackageUtil;

/**
 * 应用入口：保存应用 Context，初始化网络请求（OkGo、Volley）、统计（友盟）、崩溃上报和升级（Bugly）、第三方登录（ShareSDK）。
 * 推送（个推）在 MainActivity 初始化，客服聊天（环信）在打开聊天的页面初始化。
 */
public class GolfMasterApplication extends Application {

    /**
     * Null until onCreate runs, so getContext and getInstance must not be called from code that
     * runs before the Application is created.
     */
    private static GolfMasterApplication instance;

    public static Context getContext() {
        return instance;
    }

    public static GolfMasterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read once through PackageUtil under the manifest key UMENG_CHANNEL and handed to Bugly
        // as the app channel below.
        String channel = PackageUtil.readMetaDataFromApplication(this, "UMENG_CHANNEL", null);

        OkGo.getInstance().init(this);
        VolleyHelper.init(this);

        // 页面由 StatActivity / StatFragment 统计，不自动统计 Activity
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        // 崩溃由 Bugly 上报
        MobclickAgent.setCatchUncaughtExceptions(false);

        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(channel);
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        // The Bugly app id comes from the BUGLY_APPID meta-data, and Bugly's debug flag follows
        // BuildConfig.DEBUG, so debug builds report in debug mode.
        Bugly.init(getApplicationContext(), PackageUtil.readMetaDataFromApplication(this, "BUGLY_APPID", null), BuildConfig.DEBUG, strategy);

        ShareSDK.initSDK(this);
    }
}
