/*
 * Loads a tournament ranking from the ranks.json endpoint into a PoleRank and shows it through
 * PoleRankAdapter in a pull-to-refresh expandable list. onCreate sets up the views first, then
 * reads the event uuid and rank key from the intent and calls onRefresh. Pull-to-refresh and the
 * LoadView's reload button trigger that same request again. On success the ranking is tagged with
 * the requested rank key and then given to the adapter. The title and share button follow the same
 * data. Every finished request records a timestamp that onRefreshTime shows as the last-update
 * text.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.member_event.adapter.PoleRankAdapter;
import cn.torsaza.golfmaster.member_event.bean.PoleRank;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.RefreshExpandableListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Describe: 赛事杆数排名
 */
public class PoleRankActivity extends StatActivity implements IXListViewListener, RefreshTimeListener {

    public static final String INTENT_UUID = "uuid";
    /**
     * Intent extra holding the rank key; it is sent as rank_key and also copied into the loaded
     * PoleRank.
     */
    public static final String INTENT_KEY = "key";
    private RefreshExpandableListView mListView;
    private PoleRankAdapter mAdapter;
    /**
     * Current ranking data. It is null until a response succeeds, and a non-null value makes
     * cached responses be skipped.
     */
    private PoleRank mPoleRank;
    private String uuid;
    private String rank_key;
    private TextView tv_title;
    private ImageView image_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pole_rank);
        // Views must exist before onRefresh, since its callbacks update the list, adapter, load
        // view, title and share icon.
        onViewCreated();
        uuid = getIntent().getStringExtra(INTENT_UUID);
        rank_key = getIntent().getStringExtra(INTENT_KEY);
        // uuid and rank_key are read just above because the request sends them as parameters.
        onRefresh();
    }

    /**
     * Turns on pull-to-refresh, keeps load-more off and registers this activity for refresh and
     * refresh-time callbacks. Ends in loading so the list is hidden until the first result.
     */
    public void onViewCreated(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        image_share = (ImageView) findViewById(R.id.image_share);
        mListView = (RefreshExpandableListView) findViewById(R.id.listView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTimeListener(this);
        mAdapter = new PoleRankAdapter(this, mListView);
        mListView.setAdapter(mAdapter);
        mLoadView = (LoadView) findViewById(R.id.loadView);
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // The list is visible only in the successed state; every other state hides it
                // behind the LoadView.
                switch (status) {
                    case successed:
                        mListView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mListView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button switches back to loading before calling onRefresh again.
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        mLoadView.setStatus(LoadView.Status.loading);
    }

    private LoadView mLoadView;

    @Override
    public void onRefreshTime(TextView tvRefreshTime) {
        // Shows the time stored under this class's canonical name, the key onFinish writes, as the
        // header's last-update text.
        tvRefreshTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(tvRefreshTime.getContext(), LastUpdateTimeUtil.getInstance(tvRefreshTime.getContext()).obtainTime(PoleRankActivity.class.getCanonicalName())));
    }

    @Override
    public void onRefresh() {
        // Query parameters are the event uuid, rank key, the locale's language code such as "en",
        // and the current user's id.
        OkGo.<BaseResponse<PoleRank>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments/ranks.json")
                .params("uuid", uuid)
                .params("rank_key",rank_key)
                .params("language", getResources().getConfiguration().locale.getLanguage())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .execute(new JsonCallback<BaseResponse<PoleRank>>() {

                    @Override
                    public void onError(int code,String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // Keeps already shown data on screen after a failed refresh. A first-load
                        // failure switches to the network-error view.
                        if(mLoadView.getStatus() != LoadView.Status.successed)
                            mLoadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<PoleRank>> response) {
                        // Cached data fills the screen only when nothing is loaded yet. Network
                        // responses always go through and replace mPoleRank.
                        if (response.isFromCache() && mPoleRank != null) {
                            //如果是缓存数据，且数据存在则直接不加载
                            return;
                        }
                        mPoleRank = response.body().data;
                        mLoadView.setStatus(LoadView.Status.successed);
                        // Stores the requested rank key on the data before the adapter receives
                        // it; HuntRankActivity does not do this step.
                        mPoleRank.setKey(rank_key);
                        mAdapter.setDatas(mPoleRank);
                        mAdapter.notifyDataSetChanged();
                        // The share icon is shown only when the response includes a Share;
                        // INVISIBLE keeps its place in the layout.
                        if(mPoleRank.getShare() != null)
                            image_share.setVisibility(View.VISIBLE);
                        else
                            image_share.setVisibility(View.INVISIBLE);
                        tv_title.setText(mPoleRank.getTitle());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error. It stops the refresh header and saves the
                        // current time under this class's name in the LAST_UPDATE_TIME
                        // preferences.
                        mListView.stopRefresh();
                        SharedPreferences.Editor editor = getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).edit();
                        editor.putLong(PoleRankActivity.class.getCanonicalName(), System.currentTimeMillis());
                        editor.apply();
                    }
                });
    }

    /**
     * Load-more was turned off in onViewCreated, so nothing is needed here.
     */
    @Override
    public void onLoadMore() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.image_share){
            // Reached only through the share icon, which onSuccess shows only when mPoleRank has a
            // Share.
            Share share = mPoleRank.getShare();
            ShareSDKUtil.showShare(this,share.getTitle(),share.getSummary(),share.getImage(),share.getUrl());
        }
    }

    @Override
    public String getPageName() {
        return "赛事_杆数排名";
    }

}
