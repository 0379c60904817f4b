/*
 * Shows the signed-in user's saved articles in a swipe-menu list, where a pull to refresh reloads
 * the first page from the server and a swipe on a row offers a delete button. onResume and the
 * load view's retry call startRefresh on the list, and the list's onRefresh callback issues
 * requestCollects. A first-page result replaces the adapter's rows and sets the load view's
 * status, while requestCollects with a cursor appends a further page. Deleting removes the row
 * locally, sends a DELETE to the server and refreshes again when that succeeds. Every request is
 * tagged with the activity and cancelled in onStop, and login results come back through
 * onActivityResult.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.CollectsAdapter;
import cn.torsaza.golfmaster.booking.view.SwipeMenu;
import cn.torsaza.golfmaster.booking.view.SwipeMenuCreator;
import cn.torsaza.golfmaster.booking.view.SwipeMenuItem;
import cn.torsaza.golfmaster.booking.view.SwipeMenuListView;
import cn.torsaza.golfmaster.booking.view.SwipeMenuView;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.CollectState;
import cn.torsaza.golfmaster.headlines.beans.CollectsBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.SharedPreferencesUtils;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*************************************************************************
 *
 * @description 个人中心 - 我的收藏
 ************************************************************************/

public class CollectsActivity extends StatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        IXListViewListener, RefreshTimeListener , SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener{

    private SwipeMenuListView xListView = null;
    private LoadView loadView = null;

    private final CollectsAdapter adapter = new CollectsAdapter();
    /**
     * Null until the first accepted first-page response; onSuccess in requestCollects checks it to
     * decide whether a cached response may still be shown.
     */
    private ArrayList<CollectsBean> collectsBeanArrayList;

    private static final int INTENT_REQUEST_CODE_LOGIN = 0x126;

    private static final String REQUEST_TAG_PULL = "request_pull";
    private static final String REQUEST_TAG_LOAD_MORE = "request_lord_more";
    private static final String REQUEST_TAG_DEL = "request_del";

    /**
     * Extra key that onActivityResult reads from a login result to decide which request to repeat.
     */
    private static final String TRY_TAG = "try_agin_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        super.setContentView(R.layout.activity_collects);
        super.onCreate(savedInstanceState);

        initView();

        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        // Records an analytics event under the id "me", with this page's name and a value of 1.
        MobclickAgent.onEventValue(this, "me",map, 1);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every return to the screen, so the list is reloaded each time; without a login,
        // a login dialog is shown instead.
        if (MyInfoModel.getInstance().isLogin())
            xListView.startRefresh();
        else
            DialogUtil.resetLoginDialog(this, true);
    }

    private void initView(){
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_collection);
        findViewById(R.id.ibtn_back).setOnClickListener(this);

        loadView = (LoadView) findViewById(R.id.load_view);
        // Starts in loading, so a failed first request in onError can switch it to network_error.
        loadView.setStatus(LoadView.Status.loading);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListView.startRefresh();
            }
        });

        xListView = (SwipeMenuListView) findViewById(R.id.xlv_content);
        xListView.setOnItemClickListener(this);
        // Pull-to-load-more is disabled here, while onLoadMore stays wired through
        // setXListViewListener.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setAdapter(adapter);
        xListView.setRefreshTimeListener(this);
        xListView.setMenuCreator(this);
        xListView.setOnMenuItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the row up through the parent's adapter, whose positions match the clicked list,
        // and ignores null or non-CollectsBean items.
        Object object = parent.getAdapter().getItem(position);

        if (object == null) return;

        if (object instanceof CollectsBean){
            CollectsBean collectsBean = (CollectsBean) object;
            Intent intent = new Intent(this, HeadlinesNewsActivity.class);
            // The detail screen gets the article's uuid, not the collection entry's own uuid.
            intent.putExtra("uuid", collectsBean.getArticle_uuid());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        requestCollects();
    }

    @Override
    public void onLoadMore() {
        // The last loaded entry's uuid is the cursor for the next page; with an empty adapter
        // nothing is requested and stopLoadMore is not called.
        CollectsBean collectsBean = adapter.getLastBean();
        if (collectsBean == null) return;
        requestCollects(collectsBean.getUuid());
    }

    @Override
    public void onRefreshTime(TextView textView) {
        SharedPreferences preferences = getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
        // Defaults to 0 when saveLastUpdateTime has never written this key; both methods use the
        // same preferences file and key.
        long lastUpdateTimeAd = preferences.getLong(AppConstant.LastUpdateTimeKey.COLLECTS.toString(), 0);
        String value = TimeUtil.obtainLastUpdateTimeStatuString(this, Long.valueOf(lastUpdateTimeAd));
        textView.setText(value);
    }

    private void saveLastUpdateTime(){
        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(this, AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString());
        // Stored as milliseconds since the epoch, the value onRefreshTime reads back.
        preferencesUtils.commitLong(AppConstant.LastUpdateTimeKey.COLLECTS.toString(), System.currentTimeMillis());
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuView swipeMenuView,  int position, SwipeMenu menu, int index) {

        // The bean is read before removeBean, so its article uuid is still available for the
        // server call.
        CollectsBean bean = adapter.getItem(position);

        switch (index) {
        // Index 0 is the only item that create adds, the delete button.
        case 0:
            // The row is removed locally right away; if the DELETE fails, it stays hidden until
            // the next refresh reloads the list.
            adapter.removeBean(position);
            delCollection(bean.getArticle_uuid());
            break;
        }
        return false;
    }
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // 90 dp is converted to pixels for the current screen density.
        deleteItem.setWidth(ScreenUtil.dip2px(90));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }

    // 收藏列表
    private void requestCollects(){

        String url = NetworkConstant.API_URL + "/v1/news/collects/list";

        // No cacheMode is set here, so OkGo's configured default applies; that is why onSuccess
        // can receive a cached response.
        OkGo.<BaseResponse<ArrayList<CollectsBean>>>get(url)
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<CollectsBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CollectsBean>>> response) {
                        // Once a list is loaded, cached responses are ignored so they cannot
                        // overwrite fresher data; before that, a cached response is shown like a
                        // network one.
                        if (response.isFromCache() && collectsBeanArrayList != null) return;
                        collectsBeanArrayList = response.body().data;
                        // The timestamp is saved on every accepted response, including a first
                        // cached one.
                        saveLastUpdateTime();
                        // A null or empty list shows the no-data state; the adapter is given the
                        // value in both cases.
                        if (collectsBeanArrayList == null || collectsBeanArrayList.size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                        }
                        else loadView.setStatus(LoadView.Status.successed);

                        adapter.setBeans(collectsBeanArrayList);

                    }
                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CollectsActivity.this, true);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(R.string.servererrortips);
                        // Only the initial loading state becomes network_error, so rows already
                        // shown stay visible after a failed refresh.
                        if (loadView.getStatus() == LoadView.Status.loading) loadView.setStatus(LoadView.Status.network_error);
                    }
                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the pull-to-refresh header is closed in
                        // both cases.
                        xListView.stopRefresh();
                    }
                });
    }


    // 下一页
    private void requestCollects(String last_request_uuid){

        String url = NetworkConstant.API_URL + "/v1/news/collects/list";

        OkGo.<BaseResponse<ArrayList<CollectsBean>>>get(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("last_request_uuid", last_request_uuid)
                .execute(new JsonCallback<BaseResponse<ArrayList<CollectsBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CollectsBean>>> response) {
                        
                        // The page goes into a local variable, so the collectsBeanArrayList field
                        // still holds only the first page.
                        ArrayList<CollectsBean> collectsBeanArrayList = response.body().data;
                        adapter.addBeans(collectsBeanArrayList);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CollectsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors only show a toast; the rows already shown and the load view's
                        // status stay as they are.
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onFinish() {
                        xListView.stopLoadMore();
                    }
                });

    }

    //解除收藏
    private void delCollection(String uuid){
        String url = NetworkConstant.API_URL + "/v1/news/collects/collected";

        OkGo.<BaseResponse<String>>delete(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("collect_status", CollectState.NOT_COLLECT.getValue())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("article_uuid", uuid)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {

                        // A successful delete reloads the first page, so the list matches the
                        // server.
                        xListView.startRefresh();

                    }

                    @Override
                    public void onNeedLogin() {

                        DialogUtil.resetLoginDialog(CollectsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure only a toast is shown; the row removed in onMenuItemClick is
                        // not put back.
                        ToastUtil.show(R.string.servererrortips);
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Matches the request code that RequestCodeUtil assigns to LoginPassActivity.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
            if (resultCode == RESULT_OK){

                String tag = null;

                // A successful login names the request to repeat in the TRY_TAG extra; only
                // REQUEST_TAG_PULL is acted on, by refreshing the list.
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    tag = bundle.getString(TRY_TAG, null);
                }
                if (tag != null){
                    switch (tag){

                        case REQUEST_TAG_PULL:
                            xListView.startRefresh();
                            break;
                        default:
                            break;
                    }
                }

            } else if (resultCode == RESULT_CANCELED){
                // A cancelled login closes this screen.
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Cancels every request tagged with this activity, so its callbacks do not touch views
        // after the screen stops; onResume requests again.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        // Page name sent with the analytics event in onCreate.
        return "我的收藏";
    }
}
