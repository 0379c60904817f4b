/*
 * Shows an event's tee times and groups in an expandable list, loaded from the tee_times.json
 * endpoint. The event uuid is read from the host activity's intent in onActivityCreated.
 * onRefresh() loads the whole event, and onRefresh(String) adds a round_uuid behind a progress
 * dialog and remembers the round for the reload button. Both paths feed refreshData, which sets
 * the LoadView status, the adapter and the stored singleStrokeScoreboardEntity, while a status
 * listener shows the list only after a successful load. Requests carry only uuid and language and
 * are tagged with the fragment, so onStop or closing the dialog cancels them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.member_event.adapter.SingleTeeTimesAdapter;
import cn.torsaza.golfmaster.member_event.bean.TeeTimes;
import cn.torsaza.golfmaster.member_event.listener.SingleRankRoundListener;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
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

/**
 * Handles pull-to-refresh, the last-update text and round queries from the adapter; it registers
 * no child click handling.
 */
public class SingleTeeTimeFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener, SingleRankRoundListener {
    private RefreshExpandableListView listView;
    private LoadView lv_load;
    private SingleTeeTimesAdapter adapter;
    /**
     * Event id sent as the uuid parameter and used in the refresh-time preference key.
     */
    private String uuid;
    /**
     * Last round passed to onRefresh(String); while it is null or empty, the reload button uses
     * onRefresh().
     */
    private String round_uuid;
    /**
     * Tee-time data currently held; while it is non-null, cached responses are dropped and
     * becoming visible does not reload.
     */
    private TeeTimes singleStrokeScoreboardEntity;
    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_teetimes_list, null);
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
                // A retry repeats the round query if a round was chosen, otherwise the whole-event
                // query.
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
                // Only the successed state shows the list; every other state hides it behind the
                // LoadView.
                if (status == LoadView.Status.successed) {
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                }
            }
        });
        lv_load.getDataTipsView().setText(R.string.match_score_list_no_data_tips);
        // Load-more is off, so onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        // Passing this fragment lets the adapter call onRefresh(String) with a round uuid.
        adapter = new SingleTeeTimesAdapter(getActivity(), listView, this);
        listView.setAdapter(adapter);

        // The first request comes later, from onVisibleToUserChanged while no data is held, or
        // from the reload button.
        lv_load.setStatus(LoadView.Status.loading);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty uuid query parameter on the intent's data URI is decoded with
        // StringUtil.decode and replaces the plain extra.
        uuid = getActivity().getIntent().getStringExtra("uuid");
        if (getActivity().getIntent().getData() != null) {
            String uuid_encode = getActivity().getIntent().getData().getQueryParameter("uuid");
            if (!TextUtils.isEmpty(uuid_encode)) {
                uuid = StringUtil.decode(uuid_encode, 8);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the login screen returns RESULT_OK for the request code RequestCodeUtil
        // gives out for LoginPassActivity.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }


    /**
     * A result counts as content when either groups or tee_times has entries, so a result with
     * only one of the two lists still shows. A null result hides the share button. A result with
     * neither list shows the no-data tips and leaves the adapter and the stored data untouched.
     */
    private void refreshData(TeeTimes singleStrokeScoreboardEntity) {
        if (singleStrokeScoreboardEntity != null) {
            // Share data is kept as the tag of the activity's share button; without it, the button
            // is left as it was.
            if (singleStrokeScoreboardEntity.getShare() != null) {
                getActivity().findViewById(R.id.image_share).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.image_share).setTag(singleStrokeScoreboardEntity.getShare());
            }
            if ((singleStrokeScoreboardEntity.getGroups() != null && singleStrokeScoreboardEntity.getGroups().size() > 0) || (singleStrokeScoreboardEntity.getTee_times() != null && singleStrokeScoreboardEntity.getTee_times().size() > 0)) {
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
        // Whole-event request; unlike the scoreboard query, it sends no user id or token.
        OkGo.<BaseResponse<TeeTimes>>get(NetworkConstant.API_URL + "/v10/biz_tour/tee_times.json")
                .tag(this)
                .params("uuid", uuid)
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<TeeTimes>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<TeeTimes>> response) {
                        // Once data is held, a cached copy is dropped so it cannot replace newer
                        // data.
                        if (response.isFromCache()) {
                            if (null != singleStrokeScoreboardEntity) {
                                return;
                            }
                        }
                        // Set before refreshData, so a null result clears the field and lets the
                        // next visibility change reload.
                        singleStrokeScoreboardEntity = response.body().data;
                        refreshData(singleStrokeScoreboardEntity);
                    }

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
                    public void onFinish() {
                        // Runs after success or failure, closing the pull header and saving the
                        // refresh time either way.
                        listView.stopRefresh();
                        saveRefreshTime();
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Saves the current time under the class name plus uuid, the same key onRefreshTime reads.
     */
    private void saveRefreshTime() {
        //判断是否为FragmentActivity
        if (getActivity() instanceof FragmentActivity) {
            SharedPreferences LastUpdateTime = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = LastUpdateTime.edit();
            editor.putLong(SingleTeeTimeFragment.class.getSimpleName() + uuid, System.currentTimeMillis());
            editor.apply();
        }
    }

    @Override
    public void onRefreshTime(final TextView timeView) {
        // Defaults to 0 when this event has no saved time, and TimeUtil formats the value for the
        // header.
        timeView.setText(TimeUtil.obtainLastUpdateTimeStatuString(timeView.getContext(), getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Activity.MODE_PRIVATE).getLong(SingleTeeTimeFragment.class.getSimpleName() + uuid, 0)));
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Loads only while nothing is held. Once tee times are shown, becoming visible just puts
        // this page's share data back on the activity's share button; after that, the list changes
        // only by pull or reload.
        if (isVisibleToUser) {
            if (singleStrokeScoreboardEntity != null) {
                getActivity().findViewById(R.id.image_share).setTag(singleStrokeScoreboardEntity.getShare());
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels all requests tagged with this fragment, including round queries, when it stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onRefresh(String round_uuid) {
        // Each call makes a new progress dialog whose dismissal cancels every request tagged with
        // this fragment, including a running whole-event load.
        loadingDialog = DialogUtil.createProgressDialog(getActivity());
        loadingDialog.show();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(SingleTeeTimeFragment.this);
            }
        });
        // Saved so the reload button repeats this round.
        this.round_uuid = round_uuid;
        OkGo.<BaseResponse<TeeTimes>>get(NetworkConstant.API_URL + "/v10/biz_tour/tee_times.json")
                .tag(this)
                .params("round_uuid", round_uuid)
                .params("uuid", uuid)
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<TeeTimes>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<TeeTimes>> response) {
                        // No cache check here, and the field changes only through refreshData, so
                        // a round with no entries keeps the earlier data stored.
                        refreshData(response.body().data);
                    }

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
                        // Dismissing fires the dismiss listener, which cancels any other request
                        // still tagged with this fragment.
                        loadingDialog.dismiss();
                    }

                });
    }

    /**
     * Left empty because onViewCreated turns load-more off with setPullLoadEnable(false).
     */
    @Override
    public void onLoadMore() {
    }

}
