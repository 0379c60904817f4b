/*
 * Lists the user's orders on one ViewPager page, in a swipe list that supports pull-to-refresh and
 * load-more, with a LoadView covering the loading, empty and error states. onRefresh fetches page
 * 1, replaces the adapter's list and sets page to 2; onLoadMore fetches the current page and
 * appends it, and advances page only when rows come back. Each time the page becomes visible it
 * refreshes if the user is logged in, and otherwise shows the login dialog. Tapping an order
 * returns its course to the host activity as the result and closes it. onStop cancels every
 * request tagged with this fragment, and the refresh time is stored and shown under the ORDERLIST
 * key.
 */
package cn.torsaza.golfmaster.scoring.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.BookingActivity;
import cn.torsaza.golfmaster.booking.adapter.OrderListAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.OrderListBean;
import cn.torsaza.golfmaster.booking.view.SwipeMenu;
import cn.torsaza.golfmaster.booking.view.SwipeMenuCreator;
import cn.torsaza.golfmaster.booking.view.SwipeMenuListView;
import cn.torsaza.golfmaster.booking.view.SwipeMenuView;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * @desc: 订场-订单列表
 */
public class OrderListFragment extends ViewPagerFragment implements AdapterView.OnItemClickListener
        , RefreshTimeListener, IXListViewListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    private SwipeMenuListView listView;
    private LoadView loadView;

    /**
     * Holds the last page-1 result; it is null until the first successful refresh and is used to
     * drop cached responses once data has loaded.
     */
    private ArrayList<OrderListBean> orderListBeen;
    private OrderListAdapter adapter;
    /**
     * The next page onLoadMore asks for; each successful refresh sets it to 2, and each non-empty
     * load raises it by one.
     */
    private int page;
    private IntentFilter filter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params do not come from the
        // container.
        return inflater.inflate(R.layout.fragment_orderlist, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        // The fragment is both the menu creator and the menu click listener, but create adds no
        // items and onMenuItemClick returns false.
        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        // Enables the footer, so reaching the end of the list calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setRefreshTimeListener(this);
        loadView = (LoadView) view.findViewById(R.id.loadview);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // successed shows the list and hides the LoadView. not_data only changes the two
                // tip texts and leaves visibility as the previous status set it. Every other
                // status puts the LoadView in place of the list.
                switch (status) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        loadView.setVisibility(View.GONE);
                        break;
                    case not_data:
                        // Empty-state button label and message.
                        loadView.getButtonTipsView().setText("佰佳订场");
                        loadView.getDataTipsView().setText("空空如也~~\n您还没有订单，快去参加订场吧");
                        break;
                    default:
                        loadView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button opens booking when there are no orders and runs onRefresh
                // again for any other status.
                switch (loadView.getStatus()) {
                    case not_data://跳转至订场
                        Intent intent = new Intent(getActivity(), BookingActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP: if a BookingActivity is already in the task,
                        // the activities above it are closed and that instance comes to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    default:
                        onRefresh();
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The loading state is shown only when no list is on screen, so pulling to refresh over
        // loaded orders keeps them visible.
        if (loadView.getStatus() != LoadView.Status.successed) {
            loadView.setStatus(LoadView.Status.loading);
        }
        // Unlike onLoadMore, no cache mode is set here, so OkGo's default applies and a response
        // may come from cache.
        OkGo.<BaseResponse<ArrayList<OrderListBean>>>get(NetworkConstant.API_URL + "/v1/user/orders").tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId(), new boolean[0])
                .params("token", MyInfoModel.getInstance().getToken(), new boolean[0])
                .params("page", 1, new boolean[0])
                .execute(new JsonCallback<BaseResponse<ArrayList<OrderListBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<OrderListBean>>> response) {
                        // A cached response is ignored once a list has been loaded, so cached data
                        // never replaces orders already shown.
                        if (response.isFromCache() && orderListBeen != null) return;
                        orderListBeen = response.body().data;
                        // A null or empty result switches to not_data and leaves the adapter's
                        // rows as they were.
                        if (orderListBeen == null || orderListBeen.size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                        } else {
                            loadView.setStatus(LoadView.Status.successed);
                            adapter.setOrderList(orderListBeen);
                            // Scrolls back to the first order after the list is replaced.
                            listView.setSelection(0);
                        }
                        // Set even when page 1 is empty, so the next load-more asks for page 2.
                        page = 2;
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errorMsg);
                        }
                        // A failed refresh switches to network_error only when no list is on
                        // screen; otherwise the old orders stay.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OrderListFragment.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Stops the refresh header and records the current time as the last
                        // update, on success and on failure alike.
                        listView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AppConstant.LastUpdateTimeKey.ORDERLIST.toString()
                                , System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        //我的订单列表
        OkGo.<BaseResponse<ArrayList<OrderListBean>>>get(NetworkConstant.API_URL + "/v1/user/orders").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId(), new boolean[0])
                .params("token", MyInfoModel.getInstance().getToken(), new boolean[0])
                .params("page", page, new boolean[0])
                .execute(new JsonCallback<BaseResponse<ArrayList<OrderListBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<OrderListBean>>> response) {
                        // Empty page: shows a "no more" toast and leaves page unchanged. For
                        // example, after a refresh page is 2; a load returning rows makes it 3; a
                        // later empty load keeps it at 3, so the next attempt asks for page 3
                        // again.
                        ArrayList<OrderListBean> rowsBeen = response.body().data;
                        if (rowsBeen == null || rowsBeen.size() == 0) {
                            ToastUtil.show(OrderListFragment.this.getString(R.string.no_more));
                        } else {
                            adapter.addOrderlist(rowsBeen);
                            ++page;
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errorMsg);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OrderListFragment.this, true);
                    }

                    @Override
                    public void onFinish() {
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter and checked with instanceof, so any
        // position whose item is not an OrderListBean is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof OrderListBean) {
            OrderListBean orderListBean = (OrderListBean) item;
            // Reuses the host activity's own intent as the result, adds the order's course under
            // CourseBean's simple class name, and then finishes the activity.
            Intent intent = getActivity().getIntent();
            intent.putExtra(CourseBean.class.getSimpleName(), orderListBean.getCourse());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For any request code, RESULT_OK triggers a refresh and any other result code finishes
        // the host activity.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        } else {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds no swipe menu items.
     */
    @Override
    public void create(SwipeMenu menu) {
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
        return false;
    }

    @Override
    public void onRefreshTime(final TextView timeView) {
        // Builds the header's "last updated" text from the time onFinish saved under the ORDERLIST
        // key.
        timeView.setText(TimeUtil.obtainLastUpdateTimeStatuString(timeView.getContext(),
                LastUpdateTimeUtil.getInstance(timeView.getContext()).obtainTime(AppConstant.LastUpdateTimeKey.ORDERLIST.toString())));
    }

    public String getPageName() {
        // Name of this page as returned by getPageName.
        return "订场_订单列表";
    }

    @Override
    public void onStop() {
        // Cancels every request tagged with this fragment before it stops, so their callbacks do
        // not update views after onStop.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {//当前页面可见
            if (MyInfoModel.getInstance().isLogin()) {
                onRefresh();
            } else {
                //弹出登陆页面
                DialogUtil.resetLoginDialog(this, true);
            }
        }
    }
}
