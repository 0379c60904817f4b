/*
 * Shows a pull-to-refresh, paged list of the user's gambling rooms for one state, "current" or
 * "finish", and opens the matching room or settlement screen on tap. Loading starts in
 * onItemFirstShow: a logged-in user gets onRefresh, otherwise the login screen is opened for a
 * result, and onActivityResult either refreshes or finishes. onRefresh and onLoadMore call the
 * same endpoint, and both hand results to onSucceed, which replaces or appends adapter rows and
 * sets the LoadView status. The list view is visible only while that status is successed. Every
 * request is tagged with state so onStop can cancel the ones still pending.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.MainTabAdapter;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.activity.GamblingMultiPlayerRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomSettlementForFourActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomSettlementForLessFourActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomSettlementForMultiPlayerActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingTableRoomActivity;
import cn.torsaza.golfmaster.gambling.adapter.GamblingMyAdapter;
import cn.torsaza.golfmaster.gambling.bean.MyRoomBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的赌球列表界面
 */
public class MyGamblingFragment extends Fragment implements IXListViewListener,AdapterView.OnItemClickListener,MainTabAdapter.OnItemFirstShowListener{
    private XListView listView;
    private GamblingMyAdapter adapter;
    private LoadView loadView;

    /**
     * These two keys tell onSucceed whether a response is a full reload or an appended page.
     */
    private final String TAG_REFRESH = "refresh";
    private final String TAG_LOADMORE = "loadMore";

    /**
     * Argument key for the list state. STATE_CURRENT is used when the argument is absent.
     */
    public static final String INTENT_STATE = "state";
    public static final String STATE_CURRENT = "current";
    public static final String STATE_FINISH = "finish";
    /**
     * The state also serves as the OkGo request tag, so cancelTag in onStop reaches every request
     * this fragment sent for its state.
     */
    private String state =STATE_CURRENT;

    public MyGamblingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gambling_my_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getActivity(),"guess_match");
        // The fragment must be created with an arguments Bundle, since getArguments() returning
        // null would throw here.
        state = getArguments().getString(INTENT_STATE,STATE_CURRENT);

        // The adapter is only created in initData, so onSucceed and onLoadMore rely on
        // onActivityCreated having already run.
        initData();
    }

    private void initView(View view) {
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView tv) {
                // Shows how long ago the list was last refreshed, using the timestamp that
                // saveRefreshTime writes. The default of 0 is used when no refresh has succeeded
                // yet.
                tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(AppConstant.LastUpdateTimeKey.GAMBLING_MY.toString(), 0)));
            }
        });
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        loadView = (LoadView) view.findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the LoadView back into loading, which hides the list, then reloads
                // from the first page.
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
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
        // Starting in loading keeps the list hidden until a refresh returns rows.
        loadView.setStatus(LoadView.Status.loading);
    }

    private void initData() {
        adapter = new GamblingMyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // First page: no endpoint parameter is sent. The user id, token and device language go
        // with the state.
        OkGo.<BaseResponse<ArrayList<MyRoomBean>>>get(NetworkConstant.API_URL + "/v11/tournament/participate_users/index")
                .tag(state)
                .params("state", state)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<MyRoomBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<MyRoomBean>>> response) {
                        // The data may be null or empty; onSucceed turns either case into the
                        // not_data status.
                        onSucceed(TAG_REFRESH, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        MyGamblingFragment.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onError(int errorType, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // Stops the pull-down indicator on failure; on success, onSucceed stops it
                        // instead.
                        listView.stopRefresh();
                        // An error after a successful load keeps the current rows on screen. Only
                        // a failed first load switches to the network error view.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Next page: caching is turned off, and endpoint is the hall_uuid of the last loaded row,
        // which the server uses as the paging cursor. This relies on the adapter holding at least
        // one row, because getCount() - 1 indexes the last one.
        OkGo.<BaseResponse<ArrayList<MyRoomBean>>>get(NetworkConstant.API_URL + "/v11/tournament/participate_users/index")
                .tag(state)
                .cacheMode(CacheMode.NO_CACHE)
                .params("state", state)
                .params("endpoint", adapter.getDatas().get(adapter.getCount() - 1).getHall_uuid())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<MyRoomBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<MyRoomBean>>> response) {
                        onSucceed(TAG_LOADMORE, false, response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        MyGamblingFragment.this.onNeedLogin(TAG_LOADMORE);
                    }

                    @Override
                    public void onError(int errorType, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // As with refresh, an already-shown list stays visible when a later page
                        // fails.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stopping the footer here covers the error path, where onError itself
                        // does not stop it.
                        listView.stopLoadMore();
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through parent.getAdapter() and type-checked, so a row that is not a
        // MyRoomBean is ignored.
        Object o = parent.getAdapter().getItem(position);
        if (o instanceof MyRoomBean) {
            MyRoomBean bean = (MyRoomBean) o;
            // The checks run in order. A "mass_table_room" style always opens the table room.
            // Otherwise a "calculated" room opens a settlement screen. Anything else opens room
            // details.
            if ("mass_table_room".equals(bean.getStyle())) {//大家玩
                Intent intent = new Intent(getActivity(), GamblingTableRoomActivity.class);
                intent.putExtra(GamblingTableRoomActivity.INTENT_UUID, bean.getRoom_uuid());
                startActivity(intent);
                return;
            }
            if ("calculated".equals(bean.getRoom_state())) {//已结算
                Intent intent = new Intent();
                if ("gang_fights".equals(bean.getGame_category())) {
                    intent.setClass(getActivity(), GamblingRoomSettlementForMultiPlayerActivity.class);
                    intent.putExtra("uuid", bean.getRoom_uuid());
                } else {
                    // For non-gang rooms, the settlement screen depends on player count: 3 players
                    // go to the less-than-four screen, 4 or more go to the four-player screen.
                    if (bean.getUser_counts() < 4) {
                        intent.setClass(getActivity(), GamblingRoomSettlementForLessFourActivity.class);
                    } else {
                        intent.setClass(getActivity(), GamblingRoomSettlementForFourActivity.class);
                    }
                    intent.putExtra("uuid", bean.getRoom_uuid());
                }
                startActivity(intent);
                return;
            }

            Intent intent = new Intent();
            // Unsettled rooms are split the same way as settlements: "gang_fights" opens the
            // multi-player details screen, and every other category opens the standard one.
            if ("gang_fights".equals(bean.getGame_category())) {
                intent.setClass(getActivity(), GamblingMultiPlayerRoomDetailsActivity.class);
                intent.putExtra("uuid", bean.getRoom_uuid());
            } else {
                intent.setClass(getActivity(), GamblingRoomDetailsActivity.class);
                intent.putExtra("uuid", bean.getRoom_uuid());
            }
            startActivity(intent);
        }
    }

    /**
     * For a refresh, null or empty data shows not_data and leaves the adapter's previous rows
     * untouched; otherwise the new rows replace them. For load-more, the page is appended to the
     * existing rows. The data arrives as Object and is cast to ArrayList<MyRoomBean>.
     */
    public void onSucceed(String key, boolean showDialog, Object data) {
        switch (key) {
            case TAG_REFRESH:
                listView.stopRefresh();
                // The time is saved on every successful refresh response, including an empty one.
                saveRefreshTime();
                if (null == data) {
                    loadView.setStatus(LoadView.Status.not_data);
                } else {
                    ArrayList<MyRoomBean> beans = (ArrayList<MyRoomBean>) data;
                    if (0 == beans.size()) {
                        loadView.setStatus(LoadView.Status.not_data);
                    } else {
                        loadView.setStatus(LoadView.Status.successed);
                        adapter.setDatas(((ArrayList<MyRoomBean>) data));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case TAG_LOADMORE:
                adapter.addDatas(((ArrayList<MyRoomBean>) data));
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
                break;
        }
    }

    /**
     * Writes to the same preference file and key that the refresh-time label reads, so the label
     * reflects the latest successful refresh.
     */
    private void saveRefreshTime() {
        getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE)
                .edit()
                .putLong(AppConstant.LastUpdateTimeKey.GAMBLING_MY.toString(), System.currentTimeMillis())
                .apply();
    }

    /**
     * Stops both list indicators, whichever request needed login, then shows the re-login dialog.
     */
    public void onNeedLogin(String key) {
        listView.stopRefresh();
        listView.stopLoadMore();
        DialogUtil.resetLoginDialog(getActivity(), true);
    }

    //登录页返回：成功则刷新，否则关闭页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is obtained the same way as in onItemFirstShow, so the two match for
        // the LoginPassActivity launch.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (Activity.RESULT_OK == resultCode) {
                onRefresh();
            } else {
                getActivity().finish();
            }
        }
    }

    //首次显示：已登录则刷新，否则跳转登录
    @Override
    public void onItemFirstShow() {
        if (MyInfoModel.getInstance().isLogin()) {
            onRefresh();
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginPassActivity.class);
            startActivityForResult(intent, RequestCodeUtil.getInstance().
                    obtainRequestCode(LoginPassActivity.class));
        }
    }

    @Override
    public void onStop() {
        // Cancels pending refresh and load-more requests tagged with this state before the
        // fragment stops.
        OkGo.getInstance().cancelTag(state);
        super.onStop();
    }
}
