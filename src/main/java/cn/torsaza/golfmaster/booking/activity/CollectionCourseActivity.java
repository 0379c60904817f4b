/*
 * Shows a list of courses fetched for the logged-in user, with pull-to-refresh, swipe menus and
 * deletion. onCreate sends a logged-out user to the login screen first, and onActivityResult then
 * either loads the list or closes this screen if login did not succeed. onRefresh always fetches
 * page 1 into the adapter and sets the LoadView status, whose listener picks which of the list,
 * the empty tip and the load view are visible. onLoadMore appends further pages using the page
 * counter. Row taps and the third swipe item open course details by uuid, deletion goes through a
 * confirm dialog and a server call before removing the row, and onStop cancels every request
 * tagged with this activity.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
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
import cn.torsaza.golfmaster.emchat.EMChatActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：常去球场界面
 */
public class CollectionCourseActivity extends StatActivity implements AdapterView.OnItemClickListener, IXListViewListener, RefreshTimeListener, View.OnClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {
    private SwipeMenuListView listView;
    private LinearLayout layout_tip;
    /**
     * Holds the last list taken from onRefresh; once it is non-null, later cached responses are
     * ignored.
     */
    private ArrayList<CollectionCourseBean> courseBeans;
    private CollectionCourseAdapter adapter;
    /**
     * Page number sent by onLoadMore; it rises only after a non-empty page arrives, and onRefresh
     * neither reads nor resets it.
     */
    private int page = 1;
    /**
     * Progress dialog for one delete request, created and shown before the post and dismissed in
     * onFinish on both success and failure.
     */
    private Dialog submitDialog;
    private TextView tv_title;
    private TextView tipt_tv;
    private LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_course);
        initView();
        // Without a login no list request is made here; the login result decides in
        // onActivityResult whether to load or to close.
        if (!MyInfoModel.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        } else {
            onRefresh();
        }

        // Sends a booking analytics event tagged with this screen's page name on every creation.
        Map<String, String> event = new HashMap<String, String>();
        event.put("page", getPageName());
        MobclickAgent.onEventValue(this, "booking", event, 1);

    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(this.getResources().getString(R.string.Often_go_to_the_stadium));

        listView = (SwipeMenuListView) findViewById(R.id.listView);
        // Load-more by pulling up is switched off at setup, leaving pull-to-refresh as the gesture
        // that reloads.
        listView.setPullLoadEnable(false);
        adapter = new CollectionCourseAdapter(this);
        listView.setAdapter(adapter);

        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);

        layout_tip = ((LinearLayout) findViewById(R.id.layout_tip));
        tipt_tv = ((TextView) findViewById(R.id.tip_tv));
        loadView = (LoadView) findViewById(R.id.loadview);
        // successed shows the list and hides the tip. not_data shows the tip and also hides the
        // load view. Any other status hides both list and tip and leaves the load view showing its
        // loading or error state.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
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


        // Retry from the error view repeats the same page-1 request as pull-to-refresh.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // Starts in loading so only the load view shows until the first response or the login
        // result.
        loadView.setStatus(LoadView.Status.loading);
    }

    /**
     * Converts dp to pixels with the screen density; for example 55 dp at a density of 2.0 gives
     * 110 px, with any fraction dropped by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // 删除常去球场
    private void deleteCollectionCourse(final int position) {
        // Nothing is sent unless the user confirms; cancel only closes the dialog.
        new SweetAlertDialog(this).setTitleText(getResources().getString(R.string.Whether_the_court_removed_from_the_collection_of_stadium)).setCancelText(getResources().getString(R.string.cancel)).setConfirmText(getResources().getString(R.string.sure)).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteCourseControl(position);
                        sweetAlertDialog.dismiss();
                    }
                }
        ).show();
    }

    // 删除常去球场
    private void deleteCourseControl(final int position) {
        // The course is looked up by position before the request, and the same position is removed
        // from the adapter once the server answers with success.
        final CourseBean courseBean = adapter.getItem(position);
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();
        // Deletion uses NO_CACHE so it always reaches the server and no cached reply can report a
        // false success.
        OkGo.post(NetworkConstant.API_URL + "/v1/booking/courses/discard")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course_uuid", courseBean.getUuid())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                        ToastUtil.show("删除成功");
                        // The row is removed only after success, so a failed call leaves the list
                        // unchanged and shows the server message or a generic error.
                        adapter.removeItem(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CollectionCourseActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the progress dialog never stays on
                        // screen.
                        submitDialog.dismiss();
                    }
                });
    }

    /**
     * index is the item's position inside its swipe menu, so its meaning follows the add order in
     * createLeftMenu: 0 phone, 1 voice, 2 the third item.
     */
    @Override
    public boolean onMenuItemClick(SwipeMenuView menuView, int position, SwipeMenu swipeMenu, int index) {
        switch (index) {
            case 0:
                // 打电话或删除
                if (swipeMenu.getSwipeMenuDirection() == SwipeMenu.SwipeMenuDirection.left) {
                    DialogUtil.callPhoneDialog(this, "400-000-0000", getString(R.string.custom_server_time), "400-000-0000");
                } else {
                    deleteCollectionCourse(position);
                }
                break;
            case 1:
                // 聊天
                CollectionCourseBean bean = adapter.getItem(position);
                rongCloudServer(bean);
                break;
            case 2:
                // 球场详情
                bean = adapter.getItem(position);
                Intent intent = new Intent(this, CourseInfoActivity.class);
                intent.putExtra("uuid", bean.getUuid());
                startActivity(intent);
                break;
        }

        return false;
    }

    /**
     * Uses the same login request code as onCreate, so a cancelled login from here also closes
     * this screen through onActivityResult.
     */
    private void rongCloudServer(CollectionCourseBean bean) {
        if (MyInfoModel.getInstance().isLogin()) {
            startActivity(new Intent(this, EMChatActivity.class));
        } else {
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }
    }

    /**
     * Adds three 55 dp items in a fixed order; changing that order changes which action each index
     * triggers in onMenuItemClick.
     */
    private void createLeftMenu(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
        item1.setBackground(R.color.phone_backgroud);
        item1.setWidth(dp2px(55));
        item1.setIcon(R.drawable.image_phone);
        menu.addMenuItem(item1);
        SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
        item2.setBackground(R.color.voice_backgroud);
        item2.setWidth(dp2px(55));
        item2.setIcon(R.drawable.image_voice);
        menu.addMenuItem(item2);
        SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());
        item3.setBackground(R.color.pay_backgroud);
        item3.setWidth(dp2px(55));
        item3.setIcon(R.drawable.image_pay);
        menu.addMenuItem(item3);
    }

    @Override
    public void create(SwipeMenu menu) {
        // Only the left direction gets items; a menu in any other direction is left empty.
        switch (menu.getSwipeMenuDirection()) {
            case left:
                createLeftMenu(menu);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1 with the default cache mode, so a cached reply may arrive before
        // the network one.
        OkGo.get(NetworkConstant.API_URL + "/v10/booking/familiar_courses/index")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", 1)
                .execute(new JsonCallback<BaseResponse<ArrayList<CollectionCourseBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CollectionCourseBean>>> response) {
                        // A cached reply is used only before any list is loaded, so it cannot
                        // overwrite data already shown.
                        if (response.isFromCache() && courseBeans != null) {
                            return;
                        }
                        courseBeans = response.body().data;
                        // A null or empty list both lead to not_data, which shows the empty tip
                        // instead of the list.
                        if (courseBeans != null && courseBeans.size() > 0) {
                            loadView.setStatus(LoadView.Status.successed);
                            adapter.setCourseBeans(courseBeans);
                        } else {
                            loadView.setStatus(LoadView.Status.not_data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // An error after a successful load keeps the list on screen; only a screen
                        // without data switches to network_error.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CollectionCourseActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        listView.stopRefresh();
                        // The refresh time is saved in onFinish, so it updates after failed
                        // requests too and is what onRefreshTime later shows.
                        LastUpdateTimeUtil.getInstance(CollectionCourseActivity.this).saveTime(AppConstant.LastUpdateTimeKey.COLLECTCOURSE.toString(), System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Load-more uses NO_CACHE so a cached copy of an earlier page is never appended twice.
        OkGo.get(NetworkConstant.API_URL + "/v10/booking/familiar_courses/index")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<CollectionCourseBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CollectionCourseBean>>> response) {
                        ArrayList<CollectionCourseBean> beans = response.body().data;
                        // An empty or null page only shows a toast and leaves page unchanged, so
                        // the next load-more asks for the same page again.
                        if (beans == null || beans.size() == 0) {
                            ToastUtil.show(getResources().getString(R.string.No_more));
                        } else {
                            page++;
                            adapter.addCourseBeans(beans);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CollectionCourseActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code comes from RequestCodeUtil for LoginPassActivity, matching the one used in
        // onCreate and rongCloudServer.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            } else {
                // Any result other than RESULT_OK closes the screen, since the list cannot load
                // without a login.
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the parent's adapter and checked by type, so any position that is
        // not a CollectionCourseBean does nothing.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof CollectionCourseBean) {
            CollectionCourseBean bean = (CollectionCourseBean) object;
            Intent intent = new Intent(this, CourseInfoActivity.class);
            intent.putExtra("uuid", bean.getUuid());
            startActivity(intent);
        }

    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Formats the time saved in onRefresh's onFinish under the same COLLECTCOURSE key.
        String lastUpdateTime = TimeUtil.obtainLastUpdateTimeStatuString(this, LastUpdateTimeUtil.getInstance(this).obtainTime(AppConstant.LastUpdateTimeKey.COLLECTCOURSE.toString()));
        textView.setText(lastUpdateTime);
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity so no callback touches views after the
        // screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Also used as the page value of the analytics event sent in onCreate.
        return "订场_常去球场列表";
    }
}
