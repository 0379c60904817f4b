/*
 * Hosts four tab screens in a pager that is kept in step with a bottom tab bar, shows a badge on
 * the last tab when an upgrade is offered or third-party logins are not bound, and sends incoming
 * push payloads and deep-link URIs on to other screens. onCreate builds the views, starts push and
 * upgrade checks, then handles the launch intent. onNewIntent handles later intents: the shop flag
 * opens the shop and stops there, otherwise the deep link is handled before the push payload, the
 * reverse of onCreate. A second back press within one second closes the activity.
 */
package cn.torsaza.golfmaster;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import cn.torsaza.golfmaster.base.PushWebDialogActivity;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.beans.TabEntity;
import cn.torsaza.golfmaster.fragment.IndexFragmment;
import cn.torsaza.golfmaster.fragment.SuperGameFragment;
import cn.torsaza.golfmaster.golfvote.fragment.GolfVoteFragment;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.fragment.UserManagementFragment;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivity extends StatActivity {
    public static final String INTENT_SHOP = "shop";

    private SpreadStillViewPager mViewPager;

    private CommonTabLayout mTabLayout;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Entry i of the titles and both icon arrays forms the tab for fragment i in initView; the
     * loop runs to mTitles.length, so all four arrays and the fragment list must stay the same
     * length and order.
     */
    private String[] mTitles = {"首页", "百佳评选", "超级争霸赛", "我的"};
    private int[] mIconUnselectIds = {
            R.drawable.image_home_nor, R.drawable.image_top100_nor,
            R.drawable.image_super_game_nor,
            R.drawable.image_user_nor};
    private int[] mIconSelectIds = {
            R.drawable.image_home_sel, R.drawable.image_top100_sel,
            R.drawable.image_super_game_sel,
            R.drawable.image_user_sel};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press; it starts at 0, so the first press always shows
     * the exit toast.
     */
    long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_origin);
        initView();
        initPushServer();
        checkPushMessage(getIntent());
        weiXinAction(getIntent());
    }

    @Override
    public String getPageName() {
        return "";
    }

    private void initView() {

        mViewPager = findViewById(R.id.viewPager_main);
        mTabLayout = findViewById(R.id.tabLayout);
        mFragments.add(new IndexFragmment());
        mFragments.add(new GolfVoteFragment());
        mFragments.add(new SuperGameFragment());
        mFragments.add(new UserManagementFragment());
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        TournamentViewPagerAdapter viewPagerAdapter = new TournamentViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setScanScroll(false);
        // A limit equal to the page count (4) keeps every tab's fragment alive, so switching tabs
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches without animation; tab clicks move the pager here and
                // onPageSelected moves the tab bar back, keeping both in step.
                mViewPager.setCurrentItem(position, false);
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // Only tabs 1 and 2 log an analytics event; tabs 0 and 3 log nothing.
                        MobclickAgent.onEvent(MainActivity.this, "home_top100");
                        break;
                    case 2:
                        MobclickAgent.onEvent(MainActivity.this, "home_super_game");
                        break;
                    case 3:
                        break;
                    default:
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Also updates the bar when the page changes in code, as in onActivityResult
                // resetting to page 0.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge checks run only below API 26, so on Android O and later neither check is made
        // here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            checkAppUpdateRedPoint();
            checkThirdPartyLoginRedPoint();//检查第三方绑定状态
        }

    }

    /**
     * 检查第三方登录是否绑定
     */
    private void checkThirdPartyLoginRedPoint() {
        // Both badge checks write the same count-1 badge on tab index 3, so either condition alone
        // lights it.
        if (!ThirdPartyLoginModel.isBounded(this)) { //如果没有全部绑定
            mTabLayout.showMsg(3, 1);
            mTabLayout.setMsgMargin(3, 0, 5);
            MsgView msgView = mTabLayout.getMsgView(3);
            if (msgView != null) {
                msgView.setBackgroundColor(Color.parseColor("#6D8FB0"));
            }
        }
    }

    /**
     * 检查APP是否更新，给底部导航的按钮显示小红点
     */
    private void checkAppUpdateRedPoint() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // A null upgrade info leaves the badge as it is; otherwise a newer code lights it, e.g.
        // offered 179 against installed 178.
        if (upgradeInfo != null && upgradeInfo.versionCode > PackageUtil.getApplicationVersionCode(MainActivity.this)) {
            mTabLayout.showMsg(3, 1);
            mTabLayout.setMsgMargin(3, 0, 5);
            MsgView msgView = mTabLayout.getMsgView(3);
            if (msgView != null) {
                msgView.setBackgroundColor(Color.parseColor("#6D8FB0"));
            }
        }
    }


    /**
     * 初始化个推推送服务
     */
    private void initPushServer() {
        // All steps share one try block, so an exception in any step skips the later ones, e.g. a
        // failing initialize leaves JsonCallback.Clientid unset.
        try {
            //检测软件升级
            Beta.checkUpgrade(false, false);
            //推送服务初始化
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);
            //获取cid
            JsonCallback.Clientid = PushManager.getInstance().getClientid(MainActivity.this);
            System.out.println("cid" + JsonCallback.Clientid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测透传数据
     */
    private synchronized void checkPushMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // A wrong type under extra "d" throws ClassCastException, which the outer catch
            // swallows, so nothing opens.
            PayLoad payLoad = (PayLoad) intent.getSerializableExtra("d");
            if (payLoad != null) {
                // If the first feedback call reports failure, a second one is sent with code 90007
                // for the same task and message ids.
                boolean isSucc = PushManager.getInstance().sendFeedbackMessage(this, payLoad.getTaskid(), payLoad.getMessageid(), 90004);
                //反馈
                if (!isSucc) {
                    PushManager.getInstance().sendFeedbackMessage(this, payLoad.getTaskid(), payLoad.getMessageid(), 90007);
                }
                // A payload without params throws here and is swallowed by the outer catch, so no
                // screen opens.
                String url = payLoad.getParams().getUrl();
                // Links with the popwebview prefix open the dialog web activity with the whole
                // payload under PayLoad's simple class name; any other link is mapped to an intent
                // by ActivityUtil.
                if (url != null && url.contains("mastergolf://mastergolf.cn/popwebview?url=")) {
                    Intent in = new Intent();
                    in.setClass(this, PushWebDialogActivity.class);
                    in.putExtra(PayLoad.class.getSimpleName(), payLoad);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else {
                    try {
                        Intent inIntent = ActivityUtil.initActivityIntent(payLoad, this);
                        if (inIntent != null) {
                            inIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inIntent);
                        }
                    } catch (Exception e) {
                        // If building or starting the mapped intent throws, the client version
                        // dialog is shown instead.
                        DialogUtil.clientVersionDialog(this, null);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the "action" query parameter of the intent's data URI, decodes it with
     * StringUtil.decode(from, 8) and opens it as a view intent; an empty result does nothing, and
     * only ActivityNotFoundException is caught and reported to CrashReport.
     */
    private void weiXinAction(Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String from;
        try {
            from = intent.getData().getQueryParameter("action");
            from = StringUtil.decode(from, 8);
            if (StringUtil.isNullOrEmpty(from)) {
                return;
            }
            ActivityUtil.startViewIntent(this, from);
        } catch (ActivityNotFoundException e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        // Presses at 5000 and 5600 ms close the activity; presses at 5000 and 6200 ms show the
        // toast twice; either way the press is reported as handled.
        if (System.currentTimeMillis() - time < 1000) {
            finish();
            return true;
        }
        time = System.currentTimeMillis();
        ToastUtil.show(getString(R.string.repress_exit));
        return true;
    }

    /**
     * 返回事件拦截，拦截方法：2指触动屏幕
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only pointer-down events for a second or later finger are swallowed; moves and up events
        // still pass through.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() >= 2) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // The shop flag wins over everything else, so deep-link and push handling are skipped for
        // that intent.
        if (intent.getBooleanExtra(INTENT_SHOP, false)) {
            Intent shopIntent = new Intent(MainActivity.this, ShopActivity.class);
            startActivity(shopIntent);
            return;
        }
        weiXinAction(intent);
        checkPushMessage(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录取消时, viewPager 显示第一页.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode != Activity.RESULT_OK) {
            mViewPager.setCurrentItem(0, false);
        }
    }
}
