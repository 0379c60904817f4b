/*
 * Shows the logged-in user's frequently used courses in a refreshable list whose rows offer a left
 * swipe menu, and returns a tapped course to the calling activity as its result. When the page
 * becomes visible, it either starts the login screen for a result or calls onRefresh; a successful
 * login reloads the list, and any other result closes the host activity. onRefresh fetches page 1
 * and drives the LoadView status, whose change listener decides whether the list, the empty-data
 * tip or the LoadView is visible. onLoadMore appends further pages using the page counter. Each
 * refresh stores its completion time, which onRefreshTime reads back for the last-updated label.
 */
package cn.torsaza.golfmaster.scoring.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.adapter.CollectionCourseAdapter;
import cn.torsaza.golfmaster.booking.bean.CollectionCourseBean;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.view.SwipeMenu;
import cn.torsaza.golfmaster.booking.view.SwipeMenuCreator;
import cn.torsaza.golfmaster.booking.view.SwipeMenuItem;
import cn.torsaza.golfmaster.booking.view.SwipeMenuListView;
import cn.torsaza.golfmaster.booking.view.SwipeMenuView;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 常去列表
 */
public class CollectionFragment extends ViewPagerFragment implements AdapterView.OnItemClickListener, IXListViewListener, RefreshTimeListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Latest page-1 result; once it is non-null, later cached responses are ignored.
     */
    private ArrayList<CollectionCourseBean> courseBeans;
    private SwipeMenuListView listView;
    private CollectionCourseAdapter adapter;
    /**
     * Page number for the next onLoadMore request; it starts at 1 and grows only when a request
     * returns at least one course.
     */
    private int page = 1;
    private LoadView loadView;
    private TextView tipt_tv;
    private LinearLayout layout_tip;
    private Dialog submitDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collection_course, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        // Load-more is turned off on the list when the view is created.
        listView.setPullLoadEnable(false);
        adapter = new CollectionCourseAdapter(getActivity());
        listView.setAdapter(adapter);
        // This fragment supplies the swipe menus, item taps, refresh and load-more callbacks, and
        // the last-update label text.
        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);

        layout_tip = (LinearLayout) view.findViewById(R.id.layout_tip);
        tipt_tv = (TextView) view.findViewById(R.id.tip_tv);
        loadView = (LoadView) view.findViewById(R.id.loadview);
        // Keeps the list, tip and LoadView in step: a success shows the list, no data shows the
        // empty tip and also hides the LoadView, and any other status hides both list and tip so
        // only the LoadView remains.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status oldStatus) {
                switch (oldStatus) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        layout_tip.setVisibility(View.GONE);
                        break;
                    case not_data:
                        tipt_tv.setText(R.string.you_have_not_booked_a_stadium);
                        layout_tip.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        break;
                    default:
                        layout_tip.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // Starts in loading; the request itself is sent by onVisibleToUserChanged or by a reload
        // tap.
        loadView.setStatus(LoadView.Status.loading);
    }

    /**
     * Converts density-independent pixels to pixels for this screen and truncates, e.g. 55 dp at
     * density 1.5 gives 82.5, cast to 82 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Adds three 55 dp items in the order phone, voice, pay, each with a colour background and an
     * icon.
     */
    private void createLeftMenu(SwipeMenu menu) {
        {
            SwipeMenuItem item = new SwipeMenuItem(getActivity());
            item.setBackground(R.color.phone_backgroud);
            item.setWidth(dp2px(55));
            item.setIcon(R.drawable.image_phone);
            menu.addMenuItem(item);
        }
        {
            SwipeMenuItem item = new SwipeMenuItem(getActivity());
            item.setBackground(R.color.voice_backgroud);
            item.setWidth(dp2px(55));
            item.setIcon(R.drawable.image_voice);
            menu.addMenuItem(item);
        }
        {
            SwipeMenuItem item = new SwipeMenuItem(getActivity());
            item.setBackground(R.color.pay_backgroud);
            item.setWidth(dp2px(55));
            item.setIcon(R.drawable.image_pay);
            menu.addMenuItem(item);
        }
    }

    @Override
    public void create(SwipeMenu menu) {
        // Only left-direction menus get items; menus for other directions are left empty.
        switch (menu.getSwipeMenuDirection()) {
            case left:
                createLeftMenu(menu);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1 and sets no cache mode, unlike onLoadMore, which sets NO_CACHE.
        OkGo.<BaseResponse<ArrayList<CollectionCourseBean>>>get(NetworkConstant.API_URL + "/v10/booking/familiar_courses/index").tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", 1)
                .execute(new JsonCallback<BaseResponse<ArrayList<CollectionCourseBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CollectionCourseBean>>> response) {
                        // A cached response is dropped once a list is held, so it cannot replace
                        // fresher data.
                        if (response.isFromCache() && courseBeans != null) return;
                        courseBeans = response.body().data;
                        // A null or empty body is reported as no data; the adapter keeps its old
                        // rows, but the status listener hides the list.
                        if (courseBeans != null && courseBeans.size() > 0) {
                            loadView.setStatus(LoadView.Status.successed);
                            adapter.setCourseBeans(courseBeans);
                        } else {
                            loadView.setStatus(LoadView.Status.not_data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // The error state is only shown when no data has been displayed; a failed
                        // refresh over a filled list keeps the list.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {
                        // Shows the login-reset dialog when the server reports that the session
                        // needs a login.
                        DialogUtil.resetLoginDialog(CollectionFragment.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error alike, so the refresh header always stops
                        // and the stored update time is renewed even on failure.
                        listView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(
                                AppConstant.LastUpdateTimeKey.COLLECTCOURSE.toString(),
                                System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Requests the current page counter with caching turned off.
        OkGo.<BaseResponse<ArrayList<CollectionCourseBean>>>get(NetworkConstant.API_URL + "/v10/booking/familiar_courses/index").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<CollectionCourseBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CollectionCourseBean>>> response) {
                        ArrayList<CollectionCourseBean> beans = response.body().data;
                        // An empty page only shows a toast and leaves page unchanged, so the next
                        // load-more asks for the same page again; otherwise the counter advances
                        // and the courses are appended.
                        if (beans == null || beans.size() == 0) {
                            ToastUtil.show(getResources().getString(R.string.No_more));
                        } else {
                            page++;
                            adapter.addCourseBeans(beans);
                        }

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CollectionFragment.this, true);
                    }

                    @Override
                    public void onFinish() {
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code comes from RequestCodeUtil for LoginPassActivity, the same lookup used
        // when login is launched in onVisibleToUserChanged.
        if (requestCode == RequestCodeUtil.getInstance().
                obtainRequestCode(LoginPassActivity.class)) {
            // After a successful login the list reloads with the loading state shown; any other
            // result finishes the host activity.
            if (resultCode == Activity.RESULT_OK) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            } else {
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        Object object = adapter.getItem(position);
        // Only course rows are returned: the course goes into the activity's own launching intent
        // under the key "CourseBean", which is set as the RESULT_OK result before the activity
        // finishes.
        if (object instanceof CollectionCourseBean) {
            Intent intent = getActivity().getIntent();
            intent.putExtra(CourseBean.class.getSimpleName(), (CourseBean) object);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onRefreshTime(TextView refreshTextView) {
        // The label text comes from the time that onRefresh's onFinish saved under the
        // COLLECTCOURSE key.
        refreshTextView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
                this.getActivity(),
                LastUpdateTimeUtil.getInstance(refreshTextView.getContext()).
                        obtainTime(AppConstant.LastUpdateTimeKey.COLLECTCOURSE.toString())));
    }

    @Override
    public void onStop() {
        // Cancels requests tagged with this fragment before super.onStop, so their callbacks do
        // not touch the list or the LoadView after stopping.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirstVisibleToUser) {
        if (isVisibleToUser) {
            // Each time the page becomes visible, a user without a login is sent to the login
            // screen for a result, which onActivityResult handles; otherwise the list reloads.
            if (!MyInfoModel.getInstance().isLogin()) {
                Intent intent = new Intent(getActivity(), LoginPassActivity.class);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            } else {
                onRefresh();
            }
        }
    }

    /**
     * Name of this page as a fixed label string.
     */
    public String getPageName() {
        return "订场_常去球场列表";
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuView menuView, int pos, SwipeMenu menu, int index) {
        return false;
    }
}
