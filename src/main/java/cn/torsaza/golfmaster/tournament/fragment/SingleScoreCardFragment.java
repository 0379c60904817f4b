/*
 * Shows one player's tournament scorecard as a pull-to-refresh list whose header holds position,
 * today, thru and score plus a follow button. Subclasses supply the header view and receive each
 * loaded entity through refreshData; the player uuid and an optional listener come in through the
 * constructor. onRefresh fetches the scorecard with the player uuid and the current user's id and
 * token, then stores the result in mUserScoreboardEntity. refreshView copies that entity into the
 * header and the adapter, and the follow button relies on it, so following does nothing until a
 * load has succeeded. A LoadView covers the list until the first successful response.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.adapter.SingleUserScoreCardAdapter;
import cn.torsaza.golfmaster.tournament.bean.UserScoreboardEntity;
import cn.torsaza.golfmaster.tournament.listener.SingleScoreCardListener;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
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
 * 个人战记分卡
 */
public abstract class SingleScoreCardFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener {
    /**
     * Player whose scorecard is loaded and who is followed or unfollowed; it is sent as
     * player_uuid in both requests.
     */
    private String uuid;
    /**
     * Optional observer told about every loaded entity, a null one included; it may itself be
     * null.
     */
    private SingleScoreCardListener mListener;

    private YListView mListView;

    public SingleScoreCardFragment(String uuid, SingleScoreCardListener listener){
        this.uuid = uuid;
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_scorecard, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (YListView)view.findViewById(R.id.listView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTimeListener(this);
        // The subclass header is searched for the score views and added to the list here, before
        // the adapter is attached below.
        initPosAndScoreView(initHeaderView());
        mAdapter = new SingleUserScoreCardAdapter();
        mListView.setAdapter(mAdapter);

        mLoadView = (LoadView)view.findViewById(R.id.loadView);
        // Only the successed state shows the list; loading, error and any other state hide it so
        // that the LoadView alone is visible.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status){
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
            public void onClick(View view) {
                // Retry shows the spinner again and repeats the same scorecard request.
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // The page starts in loading; the first request comes from onVisibleToUserChanged, not
        // from here.
        mLoadView.setStatus(LoadView.Status.loading);
    }

    /**
     * These views are found by id inside the subclass header, so every subclass header must
     * contain tv_pos, tv_today, tv_thru, tv_score and btn_attention.
     */
    private TextView tv_pos;
    private TextView tv_today;
    private TextView tv_thru;
    private TextView tv_score;
    private Button btn_attention;
    private SingleUserScoreCardAdapter mAdapter;
    private void initPosAndScoreView(View headView) {
        tv_pos = (TextView) headView.findViewById(R.id.tv_pos);
        tv_today = (TextView) headView.findViewById(R.id.tv_today);
        tv_thru = (TextView) headView.findViewById(R.id.tv_thru);
        tv_score = (TextView) headView.findViewById(R.id.tv_score);
        btn_attention = (Button) headView.findViewById(R.id.btn_attention);
        mListView.addHeaderView(headView);

        btn_attention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Map<String,String> map =new HashMap<>();
                map.put("event","关注球员");
                // Umeng analytics counts every tap with value 1, even a tap that is then ignored.
                MobclickAgent.onEventValue(getActivity(), "events", map, 1);
                //	个人赛事详情未取到数据时 不进行请求
                if (mUserScoreboardEntity == null) {
                    return;
                }

                attention();

            }
        });
    }

    /**
     * With null, every header field shows "-", the button offers following and the list is
     * emptied; otherwise the subclass hook runs first, then the header and the stroke list are
     * filled from the entity.
     */
    private void refreshView(UserScoreboardEntity entity){
        if (entity == null){
            tv_pos.setText("-");
            tv_today.setText("-");
            tv_thru.setText("-");
            tv_score.setText("-");
            btn_attention.setText(R.string.add_attent);
            mAdapter.setList(new ArrayList<>());
            return;
        }
        refreshData(entity);
        tv_pos.setText(entity.getPosition());
        tv_today.setText(entity.getToday());
        tv_thru.setText(entity.getThru());
        tv_score.setText(entity.getScore());
        // Follow state is a string: "0" means not followed, and any other value, null included, is
        // shown as followed.
        if ("0".equals(entity.getFollowplayer())){
            btn_attention.setText(R.string.add_attent);
        }else {
            btn_attention.setText(R.string.attented);
        }
        mAdapter.setList(entity.getStrokes());
    }

    /**
     * Sends the same request whether or not the player is already followed; it carries no
     * direction, so the state shown afterwards is decided locally from the stored flag.
     */
    private void attention() {

        OkGo.<BaseResponse<EmptyJson>>post(NetworkConstant.API_URL+"/v10/tournament/players/follow")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("player_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getActivity().getResources().getConfiguration().locale.getLanguage())
                .execute(
                        new JsonCallback<BaseResponse<EmptyJson>>(){

                            @Override
                            public void onSuccess(Response<BaseResponse<EmptyJson>> response) {

                                // The flag is flipped only after the server confirms, e.g. "0"
                                // becomes "1" and the button reads followed; a failed request
                                // leaves both the flag and the button unchanged.
                                if ("0".equals(mUserScoreboardEntity.getFollowplayer())) {
                                    //	关注成功
                                    ToastUtil.show(R.string.tips_attent_success);
                                    btn_attention.setText(R.string.attented);
                                    mUserScoreboardEntity.setFollowplayer("1");
                                } else {
                                    //	取消关注成功
                                    ToastUtil.show(R.string.tips_unattent_success);
                                    btn_attention.setText(R.string.add_attent);
                                    mUserScoreboardEntity.setFollowplayer("0");

                                }

                            }

                            @Override
                            public void onNeedLogin() {
                                DialogUtil.resetLoginDialog(SingleScoreCardFragment.this, true);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.show(R.string.servererrortips);

                                } else {
                                    ToastUtil.show(msg);

                                }
                            }
                        }
                );
    }

    /**
     * A successful login changes user_uuid and token, so the scorecard is fetched again to pick up
     * the new follow state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)
                && resultCode == Activity.RESULT_OK) {

            //刷新
            onRefresh();

        }

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Cancels every request tagged with this fragment, both a scorecard load and a pending follow
     * request.
     */
    @Override
    public void onStop() {
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    /**
     * Last loaded scorecard; null until the first success, and also when the server returns no
     * data.
     */
    private UserScoreboardEntity mUserScoreboardEntity;
    private LoadView mLoadView;
    /**
     * Fetches only when the page becomes visible and nothing is loaded yet, so paging back to it
     * does not reload.
     */
    @Override
    public void onVisibleToUserChanged(boolean b, boolean b1) {
        if (b && mUserScoreboardEntity == null) {
            onRefresh();
        }
    }

    @Override
    public void onRefreshTime(TextView tvBeginTime) {
        // The timestamp key is the class name alone, so every instance of this fragment shares one
        // last-update time.
        tvBeginTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(tvBeginTime.getContext(), LastUpdateTimeUtil.getInstance(tvBeginTime.getContext()).obtainTime(SingleScoreCardFragment.class.getCanonicalName())));
    }

    @Override
    public void onRefresh() {
        OkGo.<BaseResponse<UserScoreboardEntity>>get(NetworkConstant.API_URL+"/v10/tournament/scorecards")
                .tag(this)
                .params("player_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", this.getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<UserScoreboardEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<UserScoreboardEntity>> response) {
                        // A cached response only fills an empty screen; once data is held, a
                        // cached copy never replaces it.
                        if (mUserScoreboardEntity != null && response.isFromCache()){
                            return;
                        }
                        mUserScoreboardEntity = response.body().data;
                        // Marked successed even when data is null; refreshView then shows dashes
                        // and an empty list.
                        mLoadView.setStatus(LoadView.Status.successed);
                        refreshView(mUserScoreboardEntity);
                        if (mListener != null)
                            mListener.refresh(mUserScoreboardEntity);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, ending the pull animation and recording
                        // this attempt as the last update time.
                        mListView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(SingleScoreCardFragment.class.getCanonicalName(), System.currentTimeMillis());
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(SingleScoreCardFragment.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);

                        } else {
                            ToastUtil.show(msg);

                        }

                        // Once data has been shown, a failed refresh only shows a toast and keeps
                        // the old content visible.
                        if (mLoadView.getStatus() != LoadView.Status.successed)
                            mLoadView.setStatus(LoadView.Status.network_error);
                    }
                });
    }

    /**
     * Called from refreshView with a non-null entity, before the shared header fields are set.
     */
    public abstract void refreshData(UserScoreboardEntity entity);
    /**
     * Called once from onViewCreated; the returned view becomes the list header.
     */
    public abstract View initHeaderView();

    public String getPageName() {
        return "赛事_记分卡";
    }

}
