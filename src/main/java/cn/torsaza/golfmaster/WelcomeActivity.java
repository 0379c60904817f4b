/*
 * Runs the splash screen: after the permission check it requests a splash ad, shows its image with
 * a seconds countdown if it loads in time, and then routes to the guide or the main screen. The
 * static step drives the flow. DEFAULT fetches the ad and arms a 1.5 second fallback, SHOW_AD
 * marks the ad as on screen, and GUIDE makes step() leave. The handler's two message types, the
 * clicks, onPause and skip all move it forward. When started with is_ad true, the activity shows
 * the ad and then just finishes instead of routing.
 */
package cn.torsaza.golfmaster;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.beans.AdvertisingBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.guide.GuideActivity;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class WelcomeActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = WelcomeActivity.class.getCanonicalName();

    private ImageView                image_ad;
    private LinearLayout             layout_close;
    private TextView                 tv_second;
    /**
     * Passed to skip to choose the extra event: NOR when the countdown runs out, SKIP when the
     * close area is tapped; ABORTS logs nothing extra, and ad_show_times is logged in every mode.
     */
    private final int SKIP_MODE_NOR    = 0;
    private final int SKIP_MODE_SKIP   = 1;
    private final int SKIP_MODE_ABORTS = 2;

    private enum Step {DEFAULT, DOWNLOAD_AD, SHOW_AD, GUIDE}

    /**
     * Fallback delay in ms: if no ad image is on screen by then, WHAT_WAITTING sets GUIDE and
     * routes on.
     */
    private static final int  HANDLER_WAITTING_TIME = 1500;
    private static final int WHAT_WAITTING      = 1;
    private static final int WHAT_SHOW_AD       = 3;

    public static final String INTENT_IS_AD = "is_ad";
    private boolean isShowAd;
    /**
     * A static field, so its value outlives this activity instance; onCreate resets it so that each
     * launch starts from DEFAULT and requests the ad again.
     */
    private static Step step = Step.DEFAULT;
    /**
     * WHAT_SHOW_AD carries the ad in obj and the seconds still shown in arg1; each tick builds a
     * new Message because the delivered one is still in use by the looper and cannot be queued
     * again. Example for 3 seconds: the screen shows 3, then 2, then 1. On the third tick arg1
     * reaches 0 and skip runs while the text still reads 1, so ad_show_times logs 3 - 1 = 2, and
     * only then is the text set to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_WAITTING:
                    // Fires even while the ad request is pending; a later loadImage then finds
                    // step is not DEFAULT and shows nothing.
                    step = Step.GUIDE;
                    step();
                    break;
                case WHAT_SHOW_AD: {
                    Message msg1 = new Message();
                    msg1.what = msg.what;
                    msg1.obj = msg.obj;
                    msg1.arg1 = msg.arg1 - 1;
                    if (msg1.arg1 == 0) {
                        skip((AdvertisingBean) msg1.obj, SKIP_MODE_NOR);
                        tv_second.setText(String.valueOf(0));
                    } else {
                        tv_second.setText(String.valueOf(msg1.arg1));
                        sendMessageDelayed(msg1, 1000);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the splash and countdown are visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        step = Step.DEFAULT;
        setContentView(R.layout.activity_welcome);
        MobclickAgent.onEvent(this, "welcome");
        initView();
        // Exceptions from initData are only printed, so the permission check and flow in onResume
        // still run.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        image_ad = (ImageView) findViewById(R.id.iv_ad);
        layout_close = (LinearLayout) findViewById(R.id.layout_close);
        tv_second = (TextView) findViewById(R.id.tv_second);
    }

    private void initData() {
        isShowAd = getIntent().getBooleanExtra(INTENT_IS_AD, false);
        // Notification channels exist only from API 26; both ids are registered on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("cn.torsaza.golfmaster", "推送消息", NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel("app.update", "应用更新消息", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The permission check runs on every resume, and its onFinish calls step(). Returning
            // from an opened ad link, after onClick or onPause has set GUIDE, therefore lands in
            // routing, while onClose ends the activity.
            HiPermission.create(this)
                    .checkMutiPermission(new PermissionCallback() {
                        @Override
                        public void onClose() {
                            WelcomeActivity.this.finish();
                        }

                        @Override
                        public void onFinish() {
                            step();
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            Log.i(TAG, "onDeny");
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Log.i(TAG, "onGuarantee");
                        }
                    });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * Only DEFAULT and GUIDE act; a call in SHOW_AD or DOWNLOAD_AD is ignored.
     */
    private void step() {
        switch (step) {
            case DEFAULT:
                updateAD();
                break;
            case GUIDE: {
                // Stops the countdown so it cannot reach skip and route a second time.
                handler.removeMessages(WHAT_SHOW_AD);
                if (isShowAd) {
                    finish();
                    return;
                }
                SharedPreferences sharedPreferences = getSharedPreferences(PackageUtil
                        .getApplicationPackageName(this), Context.MODE_PRIVATE);
                // A stored versionCode that differs from the installed one, including the -1
                // default when none is stored, leads away from MainActivity. Example: stored 12
                // and installed 13 opens the guide, unless the UMENG_CHANNEL meta-data names the
                // one channel that goes straight to MainActivity.
                int versionCode = sharedPreferences.getInt("versionCode", -1);
                if (versionCode != PackageUtil.getApplicationVersionCode(this)) {
                    String channel = PackageUtil.readMetaDataFromApplication(this, "UMENG_CHANNEL", "Server");
                    if (!TextUtils.isEmpty(channel) && "Baidu".equals(channel)) {
                        Intent mintent = new Intent(this, MainActivity.class);
                        // The launch intent's extras and data are forwarded, so a payload under
                        // "d" from a push notification, or a data uri, reaches the next screen.
                        mintent.putExtras(getIntent());
                        mintent.setData(getIntent().getData());
                        startActivity(mintent);
                        finish();
                        return;
                    } else {
                        Intent guideIntent = new Intent(this, GuideActivity.class);
                        guideIntent.putExtras(getIntent());
                        guideIntent.setData(getIntent().getData());
                        startActivity(guideIntent);
                        finish();
                    }
                } else {
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtras(getIntent());
                    mainIntent.setData(getIntent().getData());
                    startActivity(mainIntent);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Logs the mode's event, then ad_show_times as the ad's seconds minus the number still shown,
     * and then routes through step(). Example: a 5 second ad closed while showing 3 logs 2.
     */
    public void skip(AdvertisingBean ad, int mode) {
        Map<String, String> event;
        if (mode == SKIP_MODE_SKIP) {
            event = new HashMap<>();
            event.put("title", ad.getName());
            MobclickAgent.onEventValue(this, "ad_skip", event, 1);
        } else if (mode == SKIP_MODE_ABORTS) {
        } else if (mode == SKIP_MODE_NOR) {
            event = new HashMap<>();
            event.put("title", ad.getName());
            MobclickAgent.onEventValue(this, "ad_show_finished", event, 1);
        }
        event = new HashMap<>();
        event.put("title", ad.getName());
        MobclickAgent.onEventValue(this, "ad_show_times", event, ad.getSeconds() - Integer.parseInt(tv_second.getText().toString()));
        if (step != Step.GUIDE)
            step = Step.GUIDE;
        step();
    }

    @Override
    public void onClick(View v) {
        Map<String, String> event;
        switch (v.getId()) {
            // Opening the ad sets GUIDE before leaving, so the following onPause logs no abort and
            // the next onResume routes on; the AdvertisingBean is read from the view's tag, which
            // loadImage sets for iv_ad.
            case R.id.btn_more:
            case R.id.iv_ad:
                handler.removeMessages(WHAT_SHOW_AD);
                step = Step.GUIDE;
                AdvertisingBean ad = (AdvertisingBean) v.getTag();
                event = new HashMap<>();
                event.put("title", ad.getName());
                MobclickAgent.onEventValue(this, "ad_show_details", event, 1);
                MobclickAgent.onEventValue(this, "ad_show_times", event, ad.getSeconds() - Integer.parseInt(tv_second.getText().toString()));
                ActivityUtil.startViewIntent(this, ad.getJump_url());
                break;
            case R.id.layout_close:
                handler.removeMessages(WHAT_SHOW_AD);
                AdvertisingBean ad1 = (AdvertisingBean) v.getTag();
                skip(ad1, SKIP_MODE_SKIP);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while the ad is on screen, without a click or close, counts as an abort; GUIDE
        // makes the next resume route on instead of showing the ad again.
        if (Step.SHOW_AD.equals(step)) {
            step = Step.GUIDE;
            AdvertisingBean ad2 = (AdvertisingBean) layout_close.getTag();
            if (ad2 != null) {
                Map<String, String> event = new HashMap<>();
                event.put("title", ad2.getName());
                MobclickAgent.onEventValue(this, "ad_aborts_exit", event, 1);
            }
        }
    }

    public void downloadADImage(final AdvertisingBean ad) {
        // An ad whose end_at, in seconds, is already past, or one with no image, shows nothing and
        // leaves the timer from updateAD to route on. Otherwise the fallback is restarted, so the
        // image gets 1.5 seconds from this point. The bitmap is decoded to screen width by 9/10 of
        // screen height and cached under its url. A cache hit and a network load both call
        // loadImage, whose DEFAULT check lets only the first through.
        if (System.currentTimeMillis() <= TimeUtil.secondTurnMs(ad.getEnd_at())) {
            if (ad.getImage() == null) return;
            handler.removeMessages(WHAT_WAITTING);
            handler.sendEmptyMessageDelayed(WHAT_WAITTING, HANDLER_WAITTING_TIME);
            OkGo.<Bitmap>get(ad.getImage()).cacheKey(ad.getImage()).cacheMode(CacheMode.BITMAP_CACHE)
                    .execute(new BitmapCallback(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this) * 9 / 10) {
                        @Override
                        public void onSuccess(Response<Bitmap> response) {
                            loadImage(ad, response.body());
                        }

                        @Override
                        public void onCacheSuccess(Response<Bitmap> response) {
                            loadImage(ad, response.body());
                        }
                    });
        }
    }

    public void loadImage(AdvertisingBean ad, Bitmap bitmap) {
        if (step == Step.DEFAULT) {
            // From here the ad is on screen: leaving now counts as an abort (onPause).
            step = Step.SHOW_AD;
            handler.removeMessages(WHAT_WAITTING);
            image_ad.setImageBitmap(bitmap);
            AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
            animation.setDuration(300);
            image_ad.setAnimation(animation);
            animation.startNow();
            // The image is clickable only when the ad has a jump url; the close area is always
            // shown.
            if (!StringUtil.isNullOrEmpty(ad.getJump_url())) {
                image_ad.setOnClickListener(this);
                image_ad.setTag(ad);
            } else {
                image_ad.setOnClickListener(null);
            }
            layout_close.setVisibility(View.VISIBLE);
            layout_close.setTag(ad);
            tv_second.setText(String.valueOf(ad.getSeconds()));
            Message msg = new Message();
            msg.what = WHAT_SHOW_AD;
            msg.obj = ad;
            msg.arg1 = ad.getSeconds();
            // The first tick comes one second after the full count is displayed.
            handler.sendMessageDelayed(msg, 1000);
            Map<String, String> event = new HashMap<>();
            event.put("title", ad.getName());
            MobclickAgent.onEventValue(this, "ad_start", event, 1);
        }
    }

    public void updateAD() {
        // Arms the fallback first, so a failed or empty response still leads on after 1.5 seconds;
        // onError and onNeedLogin do nothing else.
        handler.sendEmptyMessageDelayed(WHAT_WAITTING, HANDLER_WAITTING_TIME);
        // Tagged with this activity so onDestroy can cancel it; it asks for an image sized to the
        // ad area, full width by 9/10 of the height.
        OkGo.<BaseResponse<AdvertisingBean>>get(NetworkConstant.API_URL + "/v10/home/splash").tag(this)
                .params("width", ScreenUtil.getScreenWidth(this))
                .params("height", ScreenUtil.getScreenHeight(this) * 9 / 10)
                .cacheMode(CacheMode.MASTER_CACHE)
                .execute(new JsonCallback<BaseResponse<AdvertisingBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AdvertisingBean>> response) {
                        WelcomeActivity.this.onSucceed(response.body().data);
                    }

                    @Override
                    public void onError(int retCode, String message) {

                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    public void onSucceed(AdvertisingBean ad) {
        // A null ad leaves routing to the fallback timer.
        if (ad == null) return;
        if (!TextUtils.isEmpty(ad.getCallback_url())) {
            // The callback url is requested once without waiting for the result; a failure is only
            // reported to Bugly.
            OkGo.<String>get(ad.getCallback_url()).tag(ad.getCallback_url()).execute(new StringCallback() {

                @Override
                public void onSuccess(Response<String> response) {
                }
                @Override
                public void onError(Response<String> response) {
                    CrashReport.postCatchedException(response.getException());
                }
            });
        }
        downloadADImage(ad);
    }

    @Override
    public void onBackPressed() {
        // Back is handled only in ad-only mode, stopping both timers before finishing; otherwise
        // super is not called and the press has no effect.
        if (isShowAd) {
            handler.removeMessages(WHAT_WAITTING);
            handler.removeMessages(WHAT_SHOW_AD);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the splash request tagged in updateAD.
        OkGo.getInstance().cancelTag(this);
    }

}
