/*
 * Shows a news list fetched from the server that can be pulled down to refresh and pulled up to
 * load more, next to a side drawer that lists channels and takes a keyword search. onCreate builds
 * the list views, then the drawer, then calls onItemFirstShow, which sets the LoadView to loading
 * and runs onRefresh. From then on the LoadView's status decides whether the list is visible. A
 * refresh replaces the whole list, while load-more appends the page requested after the uuid of
 * the last shown item. Each finished refresh stores a timestamp that onRefreshTime turns into the
 * header's last-update text. News requests are tagged with the activity and channel requests with
 * TAG_CHANNEL, so onStop cancels both groups; tapping a news item or a channel, or submitting a
 * keyword, opens another activity with the choice passed as an Intent extra.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.adapter.ChannelAdapter;
import cn.torsaza.golfmaster.headlines.adapter.HeadlinesAdapter;
import cn.torsaza.golfmaster.headlines.beans.ChannelBean;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesBean;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.base.NetWorkUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListViewBase;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 头条-头条新闻
 */
public class HeadlinesActivity extends StatActivity implements AdapterView.OnItemClickListener, IXListViewListener, RefreshTimeListener {
    /**
     * Tag for the channel request only, kept apart from the activity tag that news requests use.
     */
    private static final String TAG_CHANNEL="channel";
    private XListViewBase lv_news;
    private LoadView loadView;
    private HeadlinesAdapter adapter_news;
    /**
     * Last list stored by a refresh; it stays null until the first response arrives, which is how
     * onSuccess tells whether a cached response may still be shown.
     */
    private ArrayList<HeadlinesBean> headlinesBeanArrayList;
    /**
     * Last channel list stored; it plays the same null-versus-cache role as the news list.
     */
    private ArrayList<ChannelBean> channelBeanArrayList;
    private DrawerLayout drawerLayout;
    private AutoCompleteTextView completeTextView;
    private LinearLayout layout_window;
    private View btn_image;
    /**
     * Adapter of the drawer's channel list; a count of zero when the drawer opens triggers another
     * channel fetch.
     */
    private ChannelAdapter ap_channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines);
        setTitle(getString(R.string.page_headline));
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        // Sends one "news" analytics event carrying this page's name each time the activity is
        // created.
        MobclickAgent.onEventValue(this, "news", map, 1);
        // The order matters: initDrawerLayout creates ap_channel, which the drawer listener reads,
        // and onItemFirstShow uses loadView and lv_news, which initView assigns.
        initView();
        initDrawerLayout();
        onItemFirstShow();
    }

    /**
     * 初始view
     */
    private void initView() {
        loadView = findViewById(R.id.lv_loadview);
        lv_news = findViewById(R.id.xlv_news);
        adapter_news = new HeadlinesAdapter(this);
        btn_image = findViewById(R.id.btn_top);
        btn_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps back to the first row; the button is only shown once the list has scrolled
                // past its second row (see onScroll).
                lv_news.setSelection(0);
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry from an error or empty state: shows loading again and asks the list to
                // start a pull refresh.
                loadView.setStatus(LoadView.Status.loading);
                lv_news.startRefresh();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {

            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Only the successed status shows the list; every other status hides it, leaving
                // the LoadView's own content on screen.
                switch (status) {
                    case successed:
                        lv_news.setVisibility(View.VISIBLE);
                        break;
                    default:
                        lv_news.setVisibility(View.GONE);
                        break;
                }
            }
        });
        lv_news.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 2 shows the button, while 0 or 1 hides it; the
                // visibility checks skip setVisibility calls on scroll events where nothing
                // changes.
                if (firstVisibleItem > 1) {
                    if (btn_image.getVisibility() != View.VISIBLE) {
                        btn_image.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (btn_image.getVisibility() != View.GONE) {
                        btn_image.setVisibility(View.GONE);
                    }
                }
            }
        });
        lv_news.setAdapter(adapter_news);
        lv_news.setOnItemClickListener(this);
        lv_news.setXListViewListener(this);
        // Both pull-down refresh and pull-up load-more are on; they reach this activity through
        // onRefresh and onLoadMore of IXListViewListener.
        lv_news.setPullRefreshEnable(true);
        lv_news.setPullLoadEnable(true);
        lv_news.setRefreshTimeListener(this);
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner stops at once. Only a first load, still in loading status,
        // turns into network_error with its retry; a list already on screen stays and just gets
        // the toast.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.show("没有联网");
            lv_news.stopRefresh();
            if (loadView.getStatus() == LoadView.Status.loading) {
                loadView.setStatus(LoadView.Status.network_error);
            }
            return;
        }
        // No paging parameter is sent, so this fetches the first page; unlike onLoadMore, no cache
        // mode is set here.
        OkGo.<BaseResponse<ArrayList<HeadlinesBean>>>get(NetworkConstant.API_URL + "/v10/news/articles/list")
                .tag(this)
                .execute(new cn.mastergolf.okgotool.callback.JsonCallback<BaseResponse<ArrayList<HeadlinesBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<HeadlinesBean>>> response) {
                        // Once any list has been stored, a cached response is ignored, so the
                        // cache only fills an empty screen; a response from the network replaces
                        // the data.
                        if (headlinesBeanArrayList != null && response.isFromCache()) {
                            return;
                        }
                        headlinesBeanArrayList = response.body().data;
                        // A null or empty result switches to not_data, which hides the list even
                        // if earlier items were shown.
                        if (headlinesBeanArrayList != null && headlinesBeanArrayList.size() != 0) {
                            if (!loadView.getStatus().equals(LoadView.Status.successed)) {
                                loadView.setStatus(LoadView.Status.successed);
                            }
                            adapter_news.setHeadlinesBeans(headlinesBeanArrayList);
                        } else {
                            loadView.setStatus(LoadView.Status.not_data);
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after error alike, so the refresh time is saved
                        // whether or not the request worked.
                        lv_news.stopRefresh();
                        LastUpdateTimeUtil.getInstance(HeadlinesActivity.this).
                                saveTime(AppConstant.LastUpdateTimeKey.HEADLINES.toString(),
                                        System.currentTimeMillis());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A 403 opens the client version dialog with the server message. Other
                        // errors toast the server's message, or the generic tip when the message
                        // is empty.
                        if (code == 403) {
                            DialogUtil.clientVersionDialog(HeadlinesActivity.this, message);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(message);
                            }
                        }
                        // Only the first load turns into network_error; after a failed later
                        // refresh, the existing list stays visible.
                        if (loadView.getStatus() == LoadView.Status.loading) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                });
    }

    @Override
    public void onLoadMore() {
        // The last shown item's uuid is sent as last_request_uuid, so the next page is requested
        // relative to that item. Cache is off, so every appended page comes from the network.
        HeadlinesBean bean = adapter_news.getItem(adapter_news.getCount() - 1);
        OkGo.<BaseResponse<ArrayList<HeadlinesBean>>>get(NetworkConstant.API_URL + "/v10/news/articles/list")
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .params("last_request_uuid", bean.getUuid())
                .execute(new cn.mastergolf.okgotool.callback.JsonCallback<BaseResponse<ArrayList<HeadlinesBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<HeadlinesBean>>> response) {
                        ArrayList<HeadlinesBean> temp_bean = response.body().data;
                        // A null or empty page means nothing more to show: the list is left
                        // unchanged and a short toast is shown; stopLoadMore still runs in
                        // onFinish.
                        if (temp_bean == null || temp_bean.size() == 0) {
                            ToastUtil.show(getString(R.string.no_more), ToastUtil.LENGTH_SHORT);
                            return;
                        }
                        adapter_news.addHeadlinesBeans(temp_bean);
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onFinish() {
                        lv_news.stopLoadMore();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A load-more failure only shows the generic tip; the code and message are
                        // not used, and the LoadView status is untouched.
                        ToastUtil.show(R.string.servererrortips);
                    }

                });
    }

    @Override
    public void onRefreshTime(TextView v) {
        // Reads the time saved under the HEADLINES key in the refresh's onFinish and formats it
        // into the header's last-update text.
        v.setText(TimeUtil.obtainLastUpdateTimeStatuString(this, LastUpdateTimeUtil.getInstance(this).
                obtainTime(AppConstant.LastUpdateTimeKey.HEADLINES.toString())));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter, so position matches the rows the parent
        // counts. A null item is skipped, and only the uuid is passed to the detail screen, under
        // "uuid".
        HeadlinesBean headlinesBean = (HeadlinesBean) parent.getAdapter().getItem(position);
        if (headlinesBean != null) {
            Intent intent = new Intent();
            intent.setClass(this, HeadlinesNewsActivity.class);
            intent.putExtra("uuid", headlinesBean.getUuid());
            startActivity(intent);
        }
    }

    public void onItemFirstShow() {
        // Loading is set before onRefresh so that its failure branches, which only act while
        // loading, turn the screen into network_error.
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // The menu button is the way the drawer opens, since swiping it open is locked (see
        // initDrawerLayout).
        switch (v.getId()) {
            case R.id.ibtn_home:
                goHome();
                break;
            case R.id.ibtn_menu:
                drawerLayout.openDrawer(layout_window);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back press, with a repeat count of 0: it closes an open drawer,
        // otherwise it finishes. Returning true keeps the default back handling from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (drawerLayout.isDrawerOpen(layout_window)) {
                drawerLayout.closeDrawer(layout_window);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 滑动菜单
     */
    private void initDrawerLayout() {
        layout_window = (LinearLayout) findViewById(R.id.layout_window);
        drawerLayout = findViewById(R.id.drawerLayout_headline);
        // Locked closed so the drawer can't be swiped open. It is unlocked once open so it can be
        // swiped shut, and locked again when closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(true);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Fetches channels again when the list is still empty on open, such as when the
                // fetch started in initDrawerLayout failed or returned nothing.
                if (ap_channel.getCount() == 0) {
                    refreshChannels();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                //关闭抽屉，隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard the search field may have left open.
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }
        });

        completeTextView = (AutoCompleteTextView) findViewById(R.id.et_search);
        completeTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter and search keys are handled only on ACTION_DOWN, so one press acts once.
                // Only an empty keyword consumes the event; every other path returns false and the
                // view handles the key as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    String keyStr = completeTextView.getText().toString().trim();

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The keyword is trimmed, so input of only spaces counts as empty and just
                        // shows the tip.
                        if ("".equals(keyStr)) {
                            cn.torsaza.golfmaster.utils.ToastUtil.showTips(R.drawable.tips_smile,
                                    getString(R.string.keyword_can_not_empty));
                            return true;
                        }

                        drawerLayout.closeDrawer(layout_window);
                        Intent intent_column = new Intent(HeadlinesActivity.this,
                                HeadlinesColumnActivity.class);
                        intent_column.putExtra("keywords", keyStr);
                        startActivity(intent_column);
                        // Clears the field so the drawer opens empty next time.
                        completeTextView.setText("");
                        Map<String, String> map = new HashMap<>();
                        map.put("click", "推荐栏目搜索");
                        MobclickAgent.onEventValue(HeadlinesActivity.this, "news", map, 1);
                    }
                }
                return false;
            }
        });

        ListView gv_channel = (ListView) findViewById(R.id.gv_channel);
        ap_channel = new ChannelAdapter();
        gv_channel.setAdapter(ap_channel);
        gv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                drawerLayout.closeDrawer(layout_window);
                // Passes the channel's uuid under "channel" and its name under "channel_name" to
                // the column screen, and closes the drawer first.
                String channel = ap_channel.getItem(position).getUuid();
                Intent intent_column = new Intent(HeadlinesActivity.this,
                        HeadlinesColumnActivity.class);
                intent_column.putExtra("channel", channel);
                intent_column.putExtra("channel_name",
                        ap_channel.getItem(position).getName());
                startActivity(intent_column);
                Map<String, String> map = new HashMap<>();
                map.put("click", "推荐栏目列表");
                MobclickAgent.onEventValue(HeadlinesActivity.this, "news", map, 1);
            }
        });
        // A tap on the drawer panel that no child handles closes the drawer.
        layout_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(layout_window);
            }
        });
        // Fetches channels once at setup so the drawer is usually filled before its first open.
        refreshChannels();
    }


    private void refreshChannels() {
        OkGo.<BaseResponse<ArrayList<ChannelBean>>>get(NetworkConstant.API_URL + "/v1/news/channels/list")
                .tag(TAG_CHANNEL)
                .execute(new cn.mastergolf.okgotool.callback.JsonCallback<BaseResponse<ArrayList<ChannelBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ChannelBean>>> response) {
                        // Same cache rule as the news refresh: a cached response only counts while
                        // no channel list has been stored yet.
                        if (channelBeanArrayList != null && response.isFromCache()) {
                            return;
                        }
                        channelBeanArrayList = response.body().data;
                        ap_channel.setChannelbeans(channelBeanArrayList);
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // Channel errors use the same 403 dialog and toast rules as the news
                        // refresh, but there is no LoadView state for the drawer.
                        if (code == 403) {
                            DialogUtil.clientVersionDialog(HeadlinesActivity.this, message);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(message);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        // Cancels both the news requests, tagged with this activity, and the channel request, so
        // their callbacks do not update the views after the activity stops.
        OkGo.getInstance().cancelTag(this);
        OkGo.getInstance().cancelTag(TAG_CHANNEL);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name sent with the analytics event in onCreate.
        return "新闻_主列表";
    }
}
