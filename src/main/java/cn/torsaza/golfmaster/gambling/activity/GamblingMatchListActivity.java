/*
 * Shows a pull-to-refresh list of matches open for guessing, topped by an auto-scrolling image
 * banner. onCreate builds the views, attaches an empty adapter and puts the load view into its
 * loading state. Every onResume then calls onRefresh, whose single GET response fills both the
 * banner list and the match adapter. The load view hides the list until a request succeeds.
 * Requests are tagged with the activity and cancelled in onStop, and tapping a match opens its
 * hall by uuid.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.BannersAdapter;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.GamblingMatchAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamblingMatchsBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.PackageUtil;
import cn.master.util.utils.ScreenUtil;
import cn.master.util.utils.SharedPreferencesUtils;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh and item-click listener; onLoadMore stays empty because pull-to-load is
 * switched off in initView.
 */
public class GamblingMatchListActivity extends StatActivity implements IXListViewListener, AdapterView.OnItemClickListener {

    private XListView listView;
    private LoadView loadView;
    private GamblingMatchAdapter adapter;

    // 广告条  banner
    private View v_top;
    private ConvenientBanner v_top_pager;
    /**
     * Holds the data from the last accepted response; it stays null until the first success, and
     * that is what lets cached responses be skipped afterwards.
     */
    private GamblingMatchsBean gamblingMatchsBean;
    /**
     * Never reassigned, so the instance handed to the banner in initSpreadBar is the same one
     * cleared and refilled on each refresh; it starts empty.
     */
    private List<BannerBean> bannerList = new ArrayList<BannerBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_match_list_activity);
        initView();
        initData();
        final SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(this, "sharedPreference_name");
        // The flag is false only until the guide has been launched once, so the guide opens
        // automatically on the first visit only; the app version name is filled into the guide
        // URL.
        boolean guide = preferencesUtils.getBoolean("gaming_guide", false);
        if (!guide) {
            startWebHTMLGuideActivity(Uri.parse(String.format("http://home.app.example/tournament_game/guide?v=%1$s", PackageUtil.getApplicationVersionName(this))));
            preferencesUtils.commitBoolean("gaming_guide", true);// 首先打开下竞彩的使用手册
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay needs at least two pages; on the first resume the list is still empty, so
        // turning only starts later from refreshBanner.
        if (bannerList.size() > 1) {
            v_top_pager.startTurning(3000);
        }
        // Reloads every time the screen returns to the foreground, including right after onCreate.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        v_top_pager.stopTurning();
    }

    private void initView() {

        // Must run before addHeaderView below, because v_top stays null until initSpreadBar
        // inflates it.
        initSpreadBar();

        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                // Shows the time that onFinish saves under the same key, so the label reflects the
                // last completed request.
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(GamblingMatchListActivity.this, LastUpdateTimeUtil.getInstance(GamblingMatchListActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.GAMBLING_MATCHLIST.toString())));
            }
        });
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // With the banner as a header row, list positions are offset, which is why onItemClick
        // fetches the item from the parent's adapter and type-checks it.
        listView.addHeaderView(v_top);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting loading first makes the status listener hide the list while the retry
                // runs.
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // The list is visible only in the successed state; loading, network_error and any
                // other status hide it.
                switch (status) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void initData() {
        adapter = new GamblingMatchAdapter();
        listView.setAdapter(adapter);
        // The loading state holds until onResume's refresh resolves it to success or error.
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_guide) {
            startWebHTMLGuideActivity(Uri.parse(String.format("http://home.app.example/tournament_game/guide?v=%1$s", PackageUtil.getApplicationVersionName(this))));
        } else if (id == R.id.btn_gambling) {
            Intent intent = new Intent(this, MyGamblingActivity.class);
            startActivity(intent);
        } else if (id == R.id.image_back) {
            finish();
        } else {
            // Ids not handled here fall through to the base activity's handler.
            super.onClick(v);
        }
    }

    @Override
    public void onRefresh() {
        // Sends the user id, token and the device locale's language code (for example "en"), and
        // is tagged with this activity so onStop can cancel it.
        OkGo.<BaseResponse<GamblingMatchsBean>>get(NetworkConstant.API_URL + "/v11/tournament/halls/halls")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language",getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<GamblingMatchsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GamblingMatchsBean>> response) {
                        // A cached response fills the screen only while nothing has loaded yet;
                        // once data exists, cache hits are ignored so they don't replace what is
                        // shown.
                        if (response.isFromCache() && gamblingMatchsBean != null) {
                            return;
                        }

                        gamblingMatchsBean = response.body().data;
                        List<GamblingMatchsBean.GameToursBean> gamblingMatchs = gamblingMatchsBean.getHalls();
                        // Clearing before adding drops banners the server no longer returns; a
                        // null banner list leaves it empty, and refreshBanner then hides the
                        // pager.
                        bannerList.clear();
                        if(gamblingMatchsBean.getBanners() != null){
                            bannerList.addAll(gamblingMatchsBean.getBanners());
                        }
                        refreshBanner();
                        // Switching to successed here reveals the list through the status listener
                        // before the adapter gets its new matches.
                        loadView.setStatus(LoadView.Status.successed);
                        adapter.setDatas(gamblingMatchs);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int statusCode, String msg) {
                        if(TextUtils.isEmpty(msg)){
                            // An empty server message falls back to the generic server-error
                            // string.
                            ToastUtil.show(R.string.servererrortips);
                        }else{
                            ToastUtil.show(msg);
                        }
                        // After any earlier success, a failure only shows a toast and the list
                        // keeps its old data instead of giving way to the error view.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the refresh spinner always stops
                        // and the update time is recorded even for a failed request.
                        listView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(GamblingMatchListActivity.this).saveTime(AppConstant.LastUpdateTimeKey.GAMBLING_MATCHLIST.toString(), System.currentTimeMillis());
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    private void initSpreadBar() {
        v_top = LayoutInflater.from(this).inflate(R.layout.layout_spread_bar, null);
        v_top_pager = (ConvenientBanner) v_top.findViewById(R.id.pager);
        //设置商品图片展示的高度为屏幕宽度的1／2
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtil.getScreenWidth(this) / 2f));
        v_top_pager.setLayoutParams(linearParams);
        // 设置指示器的指示点的资源图片
        v_top_pager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        // 设置广告图片加载类
        v_top_pager.setPages(new CBViewHolderCreator<BannersAdapter>() {  //使用自定义的bannerViewHolder
            @Override
            public BannersAdapter createHolder() {
                return new BannersAdapter() {
                    @Override
                    public void umengEvent(BannerBean model) {
                    }
                };
            }
        }, bannerList);
        v_top_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page event arriving while the list is empty; otherwise the page
                // position indexes bannerList directly to set the title.
                if (bannerList.size() == 0) {
                    return;
                }
                BannerBean banner = bannerList.get(position);
                v_top_pager.setIndicatorTitle(banner.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        v_top_pager.setShowTitle(true);
    }

    void refreshBanner() {
        // With one banner, autoplay is stopped; with two or more it turns every 3000 ms. The first
        // banner's title is set by hand because the page listener only fires on a page change.
        if (bannerList != null && bannerList.size() > 0) {
            v_top_pager.setVisibility(View.VISIBLE);
            if (bannerList.size() <= 1) {
                v_top_pager.stopTurning();
            } else {
                v_top_pager.startTurning(3000);
            }
            //设置banner的标题
            BannerBean headlinesBean = bannerList.get(0);
            v_top_pager.setIndicatorTitle(headlinesBean.getTitle());

            // Makes the banner rebuild its pages from the refilled list.
            v_top_pager.notifyDataSetChanged();

        } else {
            v_top_pager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);

        // Header and other non-match items fail this check and are ignored.
        if (obj instanceof GamblingMatchsBean.GameToursBean) {
            GamblingMatchsBean.GameToursBean match = (GamblingMatchsBean.GameToursBean) obj;
            Intent intent = new Intent(this, GamblingHallActivity.class);
            // Passes the chosen match's uuid under "hall_uuid", then logs an analytics event for
            // the tap.
            intent.putExtra("hall_uuid", match.getUuid());
            startActivity(intent);
            MobclickAgent.onEvent(this, "guess_match");
        }
    }

    @Override
    protected void onStop() {
        // Cancels requests still tagged with this activity before stopping; the next onResume
        // starts a fresh one.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "赛事竞猜";
    }
}
