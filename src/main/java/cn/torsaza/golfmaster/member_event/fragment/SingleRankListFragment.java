/*
 * Shows a tournament scoreboard as an expandable list and loads it from the scoreboards.json
 * endpoint. The event uuid is read from the host activity's intent in onActivityCreated.
 * onRefresh() fetches the whole board, while onRefresh(String) adds a round_uuid, shows a progress
 * dialog and remembers that round so the reload button repeats the same query. Both paths hand the
 * result to refreshData, which sets the LoadView status, feeds the adapter and keeps the board in
 * singleStrokeScoreboardEntity; a status listener shows the list only in the successed state.
 * Every request is tagged with the fragment, so onStop or dismissing the dialog cancels all of
 * them together.
 */
package cn.torsaza.golfmaster.member_event.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.member_event.adapter.SingleScoreboardsAdapter;
import cn.torsaza.golfmaster.member_event.bean.Scoreboard;
import cn.torsaza.golfmaster.member_event.bean.Scoreboards;
import cn.torsaza.golfmaster.member_event.listener.SingleRankRoundListener;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.RefreshExpandableListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives pull-to-refresh, last-update text requests, child clicks, and round queries from the
 * adapter through SingleRankRoundListener.
 */
public class SingleRankListFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener, ExpandableListView.OnChildClickListener, SingleRankRoundListener {
    private RefreshExpandableListView listView;
    private LoadView lv_load;
    private SingleScoreboardsAdapter adapter;
    /**
     * Event id sent as the uuid parameter; it is also part of the SharedPreferences key for the
     * refresh time, so each event keeps its own timestamp.
     */
    private String uuid;
    /**
     * Last round passed to onRefresh(String); while it is null or empty, the reload button falls
     * back to onRefresh().
     */
    private String round_uuid;
    /**
     * Board currently held; while it is non-null, onRefresh drops cached responses and
     * onVisibleToUserChanged can put its share data back on the share button.
     */
    private Scoreboards singleStrokeScoreboardEntity;
    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_ranking_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (RefreshExpandableListView) view.findViewById(R.id.listView);
        lv_load = (LoadView) getView().findViewById(R.id.loadView);
        lv_load.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_load.setStatus(LoadView.Status.loading);
                // Repeats the round query if one was chosen, so a retry does not switch the list
                // back to the whole event.
                if (TextUtils.isEmpty(round_uuid)) {
                    onRefresh();
                } else {
                    onRefresh(round_uuid);
                }
            }
        });
        lv_load.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Loading, empty and error states all hide the list behind the LoadView.
                if (status == LoadView.Status.successed) {
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                }
            }
        });
        lv_load.getDataTipsView().setText(R.string.match_score_list_no_data_tips);
        // Only pull-down refresh is used; loading more is switched off, which is why onLoadMore
        // does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setOnChildClickListener(this);
        // The adapter gets this fragment as its SingleRankRoundListener, so it can call
        // onRefresh(String) with a round uuid.
        adapter = new SingleScoreboardsAdapter(getActivity(), listView, this);
        listView.setAdapter(adapter);

        // The first request is not sent here; it comes from onVisibleToUserChanged, the reload
        // button or a login result.
        lv_load.setStatus(LoadView.Status.loading);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The plain extra is kept unless the launching intent carries a data URI with a non-empty
        // uuid query parameter, which is decoded with StringUtil.decode and replaces it.
        uuid = getActivity().getIntent().getStringExtra("uuid");
        if (getActivity().getIntent().getData() != null) {
            String uuid_encode = getActivity().getIntent().getData().getQueryParameter("uuid");
            if (!TextUtils.isEmpty(uuid_encode)) {
                uuid = StringUtil.decode(uuid_encode, 8);
            }
            // String.valueOf means a missing parameter reaches Log as the text null rather than as
            // a null message.
            Log.e(SingleRankListFragment.class.getCanonicalName(), String.valueOf(uuid_encode));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the board once the login screen returns RESULT_OK, matched by the request code
        // RequestCodeUtil gives out for LoginPassActivity.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }


    /**
     * Chooses the screen state for one response. A null response hides the share button and shows
     * the no-data tips. A board with no scoreboard entries shows the tips and leaves the adapter
     * and the stored board as they were. Otherwise the adapter gets the new board and the list
     * appears.
     */
    private void refreshData(Scoreboards singleStrokeScoreboardEntity) {
        if (singleStrokeScoreboardEntity != null) {
            // The share data is kept as the tag of the activity's share button; a board without
            // share data leaves the button unchanged.
            if (singleStrokeScoreboardEntity.getShare() != null) {
                getActivity().findViewById(R.id.image_share).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.image_share).setTag(singleStrokeScoreboardEntity.getShare());
            }
            if (singleStrokeScoreboardEntity.getScoreboards() != null && singleStrokeScoreboardEntity.getScoreboards().size() > 0) {
                lv_load.setStatus(LoadView.Status.successed);
                adapter.setData(singleStrokeScoreboardEntity);
                this.singleStrokeScoreboardEntity = singleStrokeScoreboardEntity;
            } else {
                lv_load.setStatus(LoadView.Status.not_data);
            }
        } else {
            getActivity().findViewById(R.id.image_share).setVisibility(View.GONE);
            lv_load.setStatus(LoadView.Status.not_data);
        }
    }

    @Override
    public void onRefresh() {

        // Counts each refresh as an analytics event under the events id with value 1.
        Map<String, String> value = new HashMap<>();
        value.put("event", "排行榜刷新");
        MobclickAgent.onEventValue(getActivity(), "events", value, 1);


        // Whole-event request that sends the uuid, the user id, the token and the device locale's
        // language code.
        OkGo.<BaseResponse<Scoreboards>>get(NetworkConstant.API_URL + "/v10/biz_tour/scoreboards.json")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<Scoreboards>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Scoreboards>> response) {
                        // A cached copy only fills an empty screen; once a board is held, a cached
                        // copy is dropped so it cannot replace newer data.
                        if (response.isFromCache()) {
                            if (null != singleStrokeScoreboardEntity) {
                                return;
                            }
                        }
                        // The field is set here as well as in refreshData, so a null result also
                        // clears it and lets a later cached copy through.
                        singleStrokeScoreboardEntity = response.body().data;
                        refreshData(singleStrokeScoreboardEntity);
                    }

                    @Override
                    public void onNeedLogin() {
                        // Passes login handling to DialogUtil.resetLoginDialog with this fragment.
                        DialogUtil.resetLoginDialog(SingleRankListFragment.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // The error is always toasted, but a screen already in the successed state
                        // keeps its board instead of switching to the error page.
                        if (lv_load.getStatus() != LoadView.Status.successed) {
                            lv_load.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error alike, so the pull header always closes and
                        // the time is saved even after a failed load.
                        listView.stopRefresh();
                        saveRefreshTime();
                    }
                });
    }

    /**
     * Writes the current time under the class name plus uuid in the LAST_UPDATE_TIME preferences
     * file; onRefreshTime reads the same key.
     */
    private void saveRefreshTime() {
        //判断是否为FragmentActivity
        if (getActivity() instanceof FragmentActivity) {
            SharedPreferences LastUpdateTime = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = LastUpdateTime.edit();
            editor.putLong(SingleRankListFragment.class.getSimpleName() + uuid, System.currentTimeMillis());
            editor.apply();
        }
    }

    @Override
    public void onRefreshTime(final TextView timeView) {
        // Uses 0 as the default when this event was never refreshed and lets TimeUtil turn the
        // value into the header text.
        timeView.setText(TimeUtil.obtainLastUpdateTimeStatuString(timeView.getContext(), getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Activity.MODE_PRIVATE).getLong(SingleRankListFragment.class.getSimpleName() + uuid, 0)));
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // The share button belongs to the activity, so the page that becomes visible puts its own
        // share data back on it. The page then reloads the whole event board, even if a round was
        // chosen earlier.
        if (isVisibleToUser) {
            if (singleStrokeScoreboardEntity != null) {
                getActivity().findViewById(R.id.image_share).setTag(singleStrokeScoreboardEntity.getShare());
            }
            onRefresh();
        }
    }


    @Override
    public void onStop() {
        // Cancels every request tagged with this fragment, whole-board and round queries alike,
        // when it stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The element field decides the action. A scoreboard entry opens the player's score card
        // with the player uuid as the uuid extra. A sponsor entry opens its url through
        // ActivityUtil.startViewIntent. Other values and children that are not Scoreboard objects
        // open nothing.
        Object entity = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (entity instanceof Scoreboard) {
            Scoreboard scoreboard = (Scoreboard) entity;
            if (scoreboard.getElement().equals("scoreboard")) {
                Intent intent = new Intent(getActivity(), SingleScoreCardActivity.class);
                intent.putExtra("uuid", scoreboard.getPlayer_uuid());

                Map<String, String> value = new HashMap<>();
                value.put("event", "记分卡");
                MobclickAgent.onEventValue(getActivity(), "events", value, 1);

                startActivity(intent);
            } else if (scoreboard.getElement().equals("promotion")) {

            } else if (scoreboard.getElement().equals("sponsor")) {

                Map<String, String> value = new HashMap<>();
                value.put("event", "赞助商");
                MobclickAgent.onEventValue(getActivity(), "events", value, 1);

                ActivityUtil.startViewIntent(getActivity(), scoreboard.getUrl());
            }
        }
        // Returns true in every case, so the list treats each child click as handled.
        return true;
    }

    @Override
    public void onRefresh(String round_uuid) {
        // Creates a new progress dialog on each call. Its dismiss listener cancels every request
        // tagged with this fragment, so closing it also drops a whole-board request that is still
        // running.
        loadingDialog = DialogUtil.createProgressDialog(getActivity());
        loadingDialog.show();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(SingleRankListFragment.this);
            }
        });
        // Saved for the reload button set up in onViewCreated.
        this.round_uuid = round_uuid;

        OkGo.<BaseResponse<Scoreboards>>get(NetworkConstant.API_URL + "/v10/biz_tour/scoreboards.json")
                .tag(this)
                .params("round_uuid", round_uuid)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<Scoreboards>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Scoreboards>> response) {
                        // Unlike onRefresh(), there is no cache check, and the field changes only
                        // through refreshData, so a round with no entries keeps the previous board
                        // stored.
                        refreshData(response.body().data);
                    }

                    // A failed round query keeps the current board on screen; a retry from the
                    // load view gets its error page back.
                    @Override
                    public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        if (lv_load.getStatus() != LoadView.Status.successed) {
                            lv_load.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onFinish() {
                        // Dismissing here also fires the dismiss listener, which cancels anything
                        // else still tagged with this fragment.
                        loadingDialog.dismiss();
                    }

                });
    }

    @Override
    public void onLoadMore() {
    }

}
