/*
 * Shows a guessing hall: a list of mass-table rooms and ordinary rooms under a pinned section
 * title, with a banner carousel as the list header, loaded from the game_rooms index endpoint for
 * a hall uuid taken from the intent extra or a deep-link "uuid" query parameter. onResume,
 * pull-to-refresh, retry and login results all call onRefresh, which replaces the list and banners
 * and sets the LoadView status. The status listener then shows or hides the add-room button, list
 * and search button. onLoadMore pages by sending the last room's uuid as "endpoint" and appends
 * the returned rooms, while item taps route by item type and join state to login, room detail,
 * enter-room or table-room screens. Requests tagged with the activity are cancelled in onStop.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.GamblingHallAdapter;
import cn.torsaza.golfmaster.gambling.adapter.MatchBannerAdapter;
import cn.torsaza.golfmaster.gambling.bean.HallBean;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBrieflyBean;
import cn.torsaza.golfmaster.user.activity.AccountActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.util.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on the list as the pull-refresh/load-more listener and the item click listener,
 * and overrides onClick for the back, add-room and my-guesses buttons.
 */
public class GamblingHallActivity extends StatActivity implements IXListViewListener,
        AdapterView.OnItemClickListener {


    /**
     * Extra key a caller uses to pass the hall uuid; in initData a non-empty deep-link "uuid"
     * query parameter takes precedence over it.
     */
    public final static String INTENT_HALL_UUID = "hall_uuid";

    /**
     * Tag for the create-room check request; because it is not the activity itself,
     * cancelTag(this) in onStop does not cancel this request.
     */
    private static final String VALID_CREATE = "valid_create";

    /**
     * Sent as hall_uuid on every request and forwarded to the search and category screens; stays
     * null if neither the extra nor the query parameter supplies it.
     */
    private String hall_uuid;

    private View view;
    private ImageButton ibtn_serch;
    private PinnedHeaderXListView listView;

    private View v_top;
    private ConvenientBanner v_top_pager;    // 顶部Pager
    /**
     * Backing list handed to the banner pager in setPages, so it is cleared and refilled in place
     * rather than replaced, keeping the pager bound to the same instance.
     */
    private List<BannerBean> bannerList = new ArrayList<>();

    private GamblingHallAdapter adapter;
    private Button btn_addRoom;
    private LoadView loadView;
    public static final String TAG = GamblingHallActivity.class.getCanonicalName();


    /**
     * Last hall from a successful refresh; null until the first success, it lets onRefresh ignore
     * cache replays once data is shown and is read by onLoadMore's no-more-rooms check.
     */
    private HallBean bean;

    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.gambling_hall_activity,
                null);
        setContentView(view);
        // initView must run first, since initData sets the adapter on listView and the status on
        // loadView, both looked up there.
        initView();
        initData();
    }

    /**
     * 设置顶部轮播
     */
    private void initSpreadBar() {
        // Inflated without a parent because initView adds it to the list as a header rather than
        // placing it in the activity layout.
        v_top = LayoutInflater.from(this).inflate(R.layout.layout_spread_bar, null);
        v_top_pager = (ConvenientBanner) v_top.findViewById(R.id.pager);
        // Height is a quarter of the screen width; for a 1080 px wide screen the banner is 270 px
        // tall, a 4:1 strip.
        v_top_pager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4f)));
        v_top_pager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        // bannerList is passed as the live list, so refreshBanner's in-place refill plus
        // notifyDataSetChanged makes new banners appear without calling setPages again.
        v_top_pager.setPages(new CBViewHolderCreator<MatchBannerAdapter>() {
            @Override
            public MatchBannerAdapter createHolder() {
                return new MatchBannerAdapter();
            }
        }, bannerList);
        v_top_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page change arriving after a refresh has emptied the banner
                // list, which would otherwise fail in get(position).
                if (bannerList.size() == 0) {
                    return;
                }
                BannerBean bean = bannerList.get(position);
                v_top_pager.setIndicatorTitle(bean.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        v_top_pager.setShowTitle(true);
    }

    /**
     * Called after bannerList is refilled: hides the pager when empty, auto-turns every 3000 ms
     * only with two or more banners, and shows the first banner's title up front.
     */
    void refreshBanner() {
        if (bannerList == null || bannerList.size() <= 0) {
            v_top_pager.setVisibility(View.GONE);
            return;
        } else {
            v_top_pager.setVisibility(View.VISIBLE);
        }
        if (bannerList.size() <= 1) {
            v_top_pager.stopTurning();
        } else {
            v_top_pager.startTurning(3000);
        }
        BannerBean bannerBean = bannerList.get(0);
        v_top_pager.setIndicatorTitle(bannerBean.getTitle());
        v_top_pager.notifyDataSetChanged();
    }

    private void initView() {
        initSpreadBar();
        ibtn_serch = (ImageButton) findViewById(R.id.ibtn_search);
        listView = (PinnedHeaderXListView) findViewById(R.id.listView);
        // Both gestures are enabled; pulling down calls onRefresh and pulling up calls onLoadMore
        // through the listener set below.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView tv_time) {
                // Shows the time saved by onRefresh's onFinish, read back with the same
                // GAMBLING_HALL key.
                tv_time.setText(TimeUtil.obtainLastUpdateTimeStatuString(GamblingHallActivity.this, LastUpdateTimeUtil.getInstance(GamblingHallActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.GAMBLING_HALL.toString())));
            }
        });
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // The banner becomes the first row of the list, which is why onItemClick resolves the
        // tapped item through parent.getAdapter() instead of the hall adapter directly.
        listView.addHeaderView(v_top);

        // Returns true only for ACTION_UP and false for every other action; the pinned header
        // starts no navigation of its own.
        listView.setHeaderOnClickListener(new PinnedHeaderXListView.PinnedSectionedHeaderOnClickListener() {
            @Override
            public boolean headerOnClickListener(MotionEvent event, View pinnedHeader, int x, int y) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });


        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading first; the callbacks in onRefresh then move the status to
                // successed, not_data or network_error.
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });


        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // not_data keeps the add-room button so a room can still be created in an empty
                // hall; loading and error states hide all three views. onRefresh sets the button's
                // visibility again from create_room_possible after setting the status.
                switch (status) {
                    case successed://成功
                        btn_addRoom.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        ibtn_serch.setVisibility(View.VISIBLE);
                        break;
                    case not_data:
                        btn_addRoom.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        ibtn_serch.setVisibility(View.GONE);
                        break;
                    default:
                        btn_addRoom.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        ibtn_serch.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Looked up after the status listener is registered but before any setStatus call in
        // initData, so the listener never sees it null.
        btn_addRoom = (Button) findViewById(R.id.btn_addRoom);
        ibtn_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event before opening search.
                MobclickAgent.onEvent(GamblingHallActivity.this, "guess_search_room");

                Intent searchActivity = new Intent(GamblingHallActivity.this,
                        HallSearchActivity.class);

                // Search receives the same hall uuid this screen was opened with.
                searchActivity.putExtra(HallSearchActivity.INTENT_HALL_UUID,
                        hall_uuid);

                startActivity(searchActivity);
            }
        });

    }

    private void initData() {
        // The plain extra is read first; a non-empty "uuid" query parameter on the intent data
        // replaces it and is passed through StringUtil.decode before use.
        hall_uuid = getIntent().getStringExtra(INTENT_HALL_UUID);
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("uuid"))) {
            hall_uuid = getIntent().getData().getQueryParameter("uuid");
            hall_uuid = StringUtil.decode(hall_uuid, 8);
        }
        adapter = new GamblingHallAdapter(this);
        listView.setAdapter(adapter);
        // No request is made here; the loading state stays until the refresh that onResume starts
        // completes.
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also performs the first load and refreshes the list after
        // returning from room or creation screens.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id decides the action; unknown ids fall
        // through the switch and do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.btn_addRoom:
                // 需要先检查 是否可以去创建房间(是否已登录、会员等)
                // 未登录
                if (!MyInfoModel.getInstance().isLogin()) {
                    // Started for a result so onActivityResult can refresh the list once login
                    // returns RESULT_OK.
                    Intent login = new Intent(this, LoginPassActivity.class);
                    startActivityForResult(login, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                    return;
                }
                // 已登录
                OkGo.<BaseResponse<EmptyJson>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/valid_can_be_create_room")
                        .tag(VALID_CREATE)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("hall_uuid", hall_uuid)
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token", MyInfoModel.getInstance().getToken())
                        .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                        .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                            // Success means the server allows this user to create a room in this
                            // hall; the flow continues to the category chooser.
                            @Override
                            public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                                startChooseRoomCategoriesActivity();
                            }

                            // token失效
                            @Override
                            public void onNeedLogin() {
                                // A rejected token is handled by the activity's own re-login
                                // dialog rather than a toast.
                                GamblingHallActivity.this.onNeedLogin();
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                // 需升级会员, 提示并跳转到账户页
                                if (code == 412) {
                                    // The server's error text becomes the dialog body; confirming
                                    // dismisses it and opens AccountActivity, cancelling just
                                    // closes it.
                                    DialogUtil.showAskDialog(GamblingHallActivity.this, getString(R.string.tips), errorMsg, getString(R.string.cancel), "会员升级",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(GamblingHallActivity.this, AccountActivity.class));
                                                }
                                            });
                                } else {
                                    // Any other failure is toasted with the server message,
                                    // falling back to the generic server error string when the
                                    // message is empty.
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.servererrortips);
                                    } else {
                                        cn.torsaza.golfmaster.utils.ToastUtil.show(errorMsg);
                                    }
                                }
                            }
                        });
                break;
            case R.id.btn_gambling://我的竞猜
                Intent intent = new Intent(this, MyGamblingActivity.class);
                startActivity(intent);
                break;
        }


    }

    // 选择竞猜类型
    private void startChooseRoomCategoriesActivity() {
        // The extra key is the literal "hall_uuid", which equals the value of INTENT_HALL_UUID
        // without referencing that constant.
        Intent intent = new Intent(GamblingHallActivity.this, ChooseRoomCategoriesActivity.class);
        intent.putExtra("hall_uuid", hall_uuid);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Builds the first-page query; user_uuid and token are added only when logged in, so
        // anonymous users still get the hall list.
        HttpParams params = new HttpParams();
        params.put("hall_uuid", hall_uuid);
        params.put("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        if (MyInfoModel.getInstance().isLogin()) {
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
            params.put("token", MyInfoModel.getInstance().getToken());
        }
        OkGo.<BaseResponse<HallBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/index")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<BaseResponse<HallBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HallBean>> response) {
                        // A cached response is ignored once a hall has been loaded, so the cache
                        // can only fill an empty screen and never overwrite fresher data already
                        // shown.
                        if (response.isFromCache() && GamblingHallActivity.this.bean != null) {
                            return;
                        }
                        bean = response.body().data;


                        // 有任何一项数据不为空, 就显示正常
                        if (bean.getRooms().size() == 0 && (bean.getBanners() == null || bean.getBanners().size() == 0) && bean.getMass_table_rooms().size() == 0) {
                            // not_data is chosen only when rooms, banners and mass-table rooms are
                            // all empty; for example zero rooms with one banner still yields
                            // successed.
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            loadView.setStatus(LoadView.Status.successed);
                        }
                        // The hall name becomes the pinned section title above the rooms.
                        adapter.setSectionTitle(bean.getName());


                        // 是否可创建房间
                        if (bean.getCreate_room_possible() != null && !bean.getCreate_room_possible().isPossible()) {
                            // The button is hidden only when create_room_possible is present and
                            // false; a missing field leaves it visible.
                            btn_addRoom.setVisibility(View.GONE);
                        } else {
                            btn_addRoom.setVisibility(View.VISIBLE);
                        }
                        // Mass-table rooms are placed before ordinary rooms, so when rooms exist
                        // the last item is a room, which onLoadMore relies on to find its
                        // endpoint.
                        ArrayList<Object> data = new ArrayList<>();
                        data.addAll(bean.getMass_table_rooms());
                        data.addAll(bean.getRooms());
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();

                        // Cleared and refilled in place so the pager keeps its reference; banners
                        // set to null by the server leave the list empty and refreshBanner hides
                        // the pager.
                        bannerList.clear();
                        if (bean.getBanners() != null) {
                            bannerList.addAll(bean.getBanners());
                        }
                        refreshBanner();
                    }

                    // token 失效
                    @Override
                    public void onNeedLogin() {
                        GamblingHallActivity.this.onNeedLogin();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.servererrortips);
                        } else {
                            cn.torsaza.golfmaster.utils.ToastUtil.show(errorMsg);
                        }
                        // Applies to every failure, even with an error message already toasted.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            // 若已经重新刷新出页,就不再覆盖显示服务器错误
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the spinner always stops and the saved
                        // "last updated" time records the latest attempt.
                        listView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(GamblingHallActivity.this).saveTime(AppConstant.LastUpdateTimeKey.GAMBLING_HALL.toString(), System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Pages only when the last adapter item is a RoomBrieflyBean; its room uuid becomes the
        // endpoint. For [mass A, room R1, room R2] the request carries R2's uuid; an empty list or
        // one ending in a mass-table room sends nothing.
        if (adapter != null && adapter.getCount() > 0 && adapter.getItem(adapter.getCount() - 1) instanceof RoomBrieflyBean) {
            HttpParams params = new HttpParams();
            params.put("hall_uuid", hall_uuid);
            params.put("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
            if (MyInfoModel.getInstance().isLogin()) {
                params.put("user_uuid", MyInfoModel.getInstance().getMyId());
                params.put("token", MyInfoModel.getInstance().getToken());
            }
            params.put("endpoint", ((RoomBrieflyBean) adapter.getItem(adapter.getCount() - 1)).getRoom_uuid());

            // Uses NO_CACHE so a cached page is never appended on top of the current rooms.
            OkGo.<BaseResponse<HallBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/index")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(params)
                    .execute(new JsonCallback<BaseResponse<HallBean>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<HallBean>> response) {
                            HallBean bean = response.body().data;
                            // An empty page leaves the list unchanged and only toasts; the loader
                            // is stopped in onFinish.
                            if (bean.getRooms() == null || bean.getRooms().size() == 0) {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.there_is_no_more_room);
                            } else {
                                // Only the rooms of the response are passed to the adapter;
                                // mass-table rooms and banners from later pages are not used.
                                adapter.addData(bean.getRooms());
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // token 失效
                        @Override
                        public void onNeedLogin() {
                            GamblingHallActivity.this.onNeedLogin();
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.servererrortips);
                            } else {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(errorMsg);
                            }
                            // Same status rule as the refresh error path: network_error is shown
                            // unless the page is already in the successed state.
                            if (LoadView.Status.successed != loadView.getStatus()) {
                                // 若已经重新刷新出页,就不再覆盖显示服务器错误
                                loadView.setStatus(LoadView.Status.network_error);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Stops the pull-up loader whether the page succeeded or failed.
                            listView.stopLoadMore();
                        }
                    });

        } else {
            if (bean.getRooms() == null || bean.getRooms().size() == 0) {
                // 无更多数据
                moreHandler.removeMessages(0);
                moreHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages run
     * on that thread's looper; message 0 stops the loader and shows the no-more-rooms toast after
     * the one-second delay.
     */
    private Handler moreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.stopLoadMore();
            ToastUtil.show(GamblingHallActivity.this, GamblingHallActivity.this.getString(R.string.there_is_no_more_room));
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading through the list's own adapter keeps the position aligned with the rows the list
        // shows, the banner header included.
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof RoomBrieflyBean) {
            RoomBrieflyBean profit_statistics = (RoomBrieflyBean) obj;
            // Tri-state flag: null is treated as not logged in, true as already joined, false as
            // logged in but not joined.
            Boolean isPlayer = profit_statistics.getJoind();

            if (isPlayer == null) { //未登录
                Intent login = new Intent(this, LoginPassActivity.class);
                startActivityForResult(login, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            } else if (isPlayer) {  // 已经加入竞猜房间
                // Only "gang_fights" opens the multi-player details; every other game type opens
                // the one-on-one details screen.
                switch (profit_statistics.getGame_type()) { //根据选择的玩法进行房间详情跳转
                    case "gang_fights": // 多人对战
                        Intent gamblingMulPlayerRoomDetailIntent = new Intent(GamblingHallActivity.this, GamblingMultiPlayerRoomDetailsActivity.class);
                        gamblingMulPlayerRoomDetailIntent.putExtra("uuid", profit_statistics.getRoom_uuid());          // 房间id
                        startActivity(gamblingMulPlayerRoomDetailIntent);
                        break;
                    default: //对决玩法
                        Intent gamblingRoomDetailIntent = new Intent(GamblingHallActivity.this, GamblingRoomDetailsActivity.class);
                        gamblingRoomDetailIntent.putExtra("uuid", profit_statistics.getRoom_uuid());          // 房间id
                        startActivity(gamblingRoomDetailIntent);
                        break;
                }
            } else //已登录,未加入房间
            {
                // The enter-room screen takes its room id under "room_uuid", unlike the "uuid" key
                // used by both detail screens.
                Intent enterRoomIntent = new Intent(GamblingHallActivity.this, EnterRoomActivity.class);
                enterRoomIntent.putExtra("room_uuid", profit_statistics.getRoom_uuid());
                startActivity(enterRoomIntent);
            }
        } else if (obj instanceof MassTableRoomsBean) {  // 群赛
            // Mass-table rooms check login locally through MyInfoModel instead of a per-item flag.
            if (MyInfoModel.getInstance().isLogin()) {
                MassTableRoomsBean item = (MassTableRoomsBean) obj;
                Intent centerIntent = new Intent(this, GamblingTableRoomActivity.class);
                centerIntent.putExtra(GamblingTableRoomActivity.INTENT_UUID, item.getUuid());
                startActivity(centerIntent);
            } else {
                Intent login = new Intent(this, LoginPassActivity.class);
                startActivityForResult(login, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen, matched by its request code, refreshes
        // the list; a cancelled login leaves it as is.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    // 其他设备登录 的强制登录操作
    public void onNeedLogin() {
        // Closes any showing loading dialog so it does not stay under the re-login prompt.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        SweetAlertDialog pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText(getString(R.string.tips));
        pDialog.setContentText(getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
        pDialog.setConfirmText(getString(R.string.Log_back_in));
        pDialog.setCancelText(getString(R.string.cancel));
        // Not cancelable, so the prompt closes only through one of its two buttons.
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Intent intent = new Intent(GamblingHallActivity.this, LoginPassActivity.class);
                // Started for a result so a successful re-login refreshes the list through
                // onActivityResult.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        });
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // Declining logs out locally and refreshes, so the list is fetched again without
                // user_uuid and token.
                MyInfoModel.getInstance().logoutAll();
                onRefresh();
            }
        });
        pDialog.show();
    }

    @Override
    protected void onStop() {
        // Cancels the refresh and load-more requests tagged with this activity before stopping;
        // onResume issues a new refresh when the screen returns, while the VALID_CREATE check is
        // not cancelled here.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Fixed page label this activity returns from its getPageName override of StatActivity.
        return "竞猜大厅";
    }
}
