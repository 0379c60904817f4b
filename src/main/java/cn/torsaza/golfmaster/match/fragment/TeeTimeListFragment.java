/*
 * Shows a match's tee-time list in a pull-to-refresh list, with a row of round buttons and a popup
 * for picking a group. onActivityCreated binds the views and calls onItemFirstShow, which either
 * uses cached groups or requests them. Once groups exist, initData builds the adapter and the bar,
 * then starts the tee-time request through onRefresh. Both requests report back to onSucceed or
 * onFailed on this fragment, and the request tag tells them apart. Popup items are added in the
 * same order as golfGroupBeans, so the popup's selected index is also an index into that list.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;

import cn.torsaza.golfmaster.constants.AppConstant.LastUpdateTimeKey;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.adapter.MatchTeeTimeAdapter;
import cn.torsaza.golfmaster.match.api.MatchApi;
import cn.torsaza.golfmaster.match.beans.MatchDetailedBean;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.views.MatchGroupPopup;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.GroupPopupItem;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TeeTimeListFragment extends StatFragment implements SucceedListener, FailedListener, IXListViewListener, RefreshTimeListener {

    private static final String TAG = "TeeTimeListFragment";

    /**
     * Request tags that onSucceed compares; any tag other than TAG_GROUP is handled as a tee-time
     * reply.
     */
    private static final String TAG_GROUP = "group";
    private static final String TAG_TIME = "time";

    RadioButton btn_radioButton;
    LinearLayout v_rounds;
    XListView listView;
    private TextView tv_time;
    LoadView lv_load;

    private TextView tv_player;
    private LinearLayout layout;
    /**
     * Match uuid taken in onActivityCreated; it selects the group cache and ends the refresh-time
     * preference key.
     */
    private String uuid;
    MatchTeeTimeAdapter adapter;

    View vw_view;
    MatchGroupPopup matchPopup;
    /**
     * Groups of the match, from the cache or from the group request. initBarView reads element 0,
     * so the list must be non-empty whenever initData runs.
     */
    ArrayList<MatchGroupBean> golfGroupBeans;

    private FragmentActivity activity;

    private LinearLayout layout_bar;
    /**
     * Month-day pattern used for the date range in the share text.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM-dd");

    public TeeTimeListFragment() {
    }

    /**
     * Runs only after a non-empty group list is in place. It builds the adapter, the bar and the
     * list listeners, shows loading and fires the tee-time request, then enables the host
     * activity's last tab button. The group uuid on the adapter is set later, by onSucceed, from
     * the popup selection.
     */
    private void initData() {
        adapter = new TeeTimeAdapterImpl(this, activity);
        initBarView(adapter);
        // Only pull-to-refresh is used; onLoadMore has no body.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        lv_load.setStatus(Status.loading);
        onRefresh();
        adapter.setGroupBeans(golfGroupBeans);
        tv_time.setVisibility(View.VISIBLE);
        tv_player.setVisibility(View.VISIBLE);
        MatchFunctionUrlActivity matchFunctionUrlActivity=(MatchFunctionUrlActivity)getActivity();
        matchFunctionUrlActivity.lastTabButtonEnabled=true;
        matchFunctionUrlActivity.updateTabButtons();

    }

    /**
     * Fetches the match's groups; the reply comes back tagged TAG_GROUP in onSucceed or onFailed.
     */
    private void initGroupData() {
        lv_load.setStatus(Status.loading);
        DataRequest dataRequest = new DataRequest(TAG_GROUP);
        dataRequest.prepare();
        dataRequest.setFailedListener((FailedListener) this);
        dataRequest.setSucceedListener((SucceedListener) this);
        MatchApi.requestGroups(dataRequest, ((MatchFunctionUrlActivity) getActivity()).matchDetail.getUuid());
    }

    /**
     * Shares the selected group's tee-time page. If there is no group or its share URL is empty, a
     * toast is shown and nothing is shared.
     */
    final void initShareTeeTime() {
        MatchGroupBean matchGroupBean = getGolfGroupBean();
        if (matchGroupBean == null) {
            ToastUtil.show(getString(R.string.tip_share_teetime_none));
            return;
        }
        if (TextUtils.isEmpty(matchGroupBean.getTee_time_share_url())) {
            ToastUtil.show(getString(R.string.tip_share_teetime_none));
        } else {
            MatchDetailedBean matchDetailedBean = ((MatchFunctionUrlActivity) getActivity()).matchDetail;
            String imageUrl = matchDetailedBean.getImage();
            String url = matchGroupBean.getTee_time_share_url();
            String title = "出发表：" + matchDetailedBean.getName();
            String item = "";
            String groupTitle = "";
            // The group name in parentheses is added only when the match has more than one group.
            if (getGolfGroupBeans().size() > 1) {
                groupTitle = "(" + matchGroupBean.getName() + ") ";
            }
            // A round line is added only when proceeded_to is positive; otherwise just the group
            // title and a newline.
            if (matchGroupBean.getProceeded_to() > 0) {
                item = groupTitle + "第" + matchGroupBean.getProceeded_to() + "轮\n";
            } else {
                item = groupTitle + "\n";
            }
            item += matchDetailedBean.getCourse() + "\n";
            // Start and end are stored in seconds and turned into milliseconds before formatting,
            // and -1 for either means now. For example, with both set to -1 the line reads today's
            // month-day twice, joined by a hyphen.
            item += format.format(matchDetailedBean.getStarted_at() == -1 ? new Date() : new Date(TimeUtil.secondTurnMs(matchDetailedBean.getStarted_at())))
                    + "-"
                    + format.format(matchDetailedBean.getEnded_at() == -1 ? new Date() : new Date(TimeUtil.secondTurnMs(matchDetailedBean.getEnded_at())));
            String content = item;
            ShareSDKUtil.showShare(getActivity(), title, content, imageUrl, url);
        }
    }

    /**
     * Attaches the dismiss and group-selection listeners; called each time the popup items are
     * rebuilt.
     */
    private void initSortView() {
        matchPopup.setOnDismissListener(new TeeTimeSortDismissListener(this));
        matchPopup.setOnGroupSelectedListener(new TeeTimeSortItemClickListener(this));
    }

    /**
     * Binds the fragment's views, wires the load view's reload action and makes the activity's
     * right-hand button start sharing.
     */
    private void initView() {
        View v = getView();
        vw_view = getView().findViewById(R.id.vw_view);
        layout_bar = (LinearLayout) getView().findViewById(R.id.layout_bar);
        listView = (XListView) v.findViewById(R.id.lv_list);
        layout = (LinearLayout) getView().findViewById(R.id.layout);
        lv_load = (LoadView) getView().findViewById(R.id.lv_load);
        tv_time = (TextView) getView().findViewById(R.id.tv_time);
        tv_player = (TextView) getView().findViewById(R.id.tv_player);
        lv_load.setOnReLoadClickListener(new TeeTimeReloadClickListener(this));
        ((ImageView) getActivity().findViewById(R.id.btn_right)).setOnClickListener(new TeeTimeShareClickListener(this));
    }

    /**
     * Rebuilds the bar as a label followed by the round buttons, and labels the group button with
     * the first group's name. refreshGroupView makes that button visible, so hiding it for zero or
     * one group must come after that call.
     */
    private void initBarView(MatchTeeTimeAdapter adapter) {
        initViewRounds(adapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing the bar also detaches v_rounds, so the same instance can be added again without
        // an existing parent.
        layout_bar.removeAllViews();
        TextView tv = new TextView(activity);
        tv.setText(getActivity().getString(R.string.tip_tee_up));
        tv.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = 10;
        layout_bar.addView(tv, lp2);
        layout_bar.addView(v_rounds, lp);
        btn_radioButton = (RadioButton) getView().findViewById(R.id.rbtn_selectAll);
        btn_radioButton.setText(golfGroupBeans.get(0).getName());
        btn_radioButton.setOnCheckedChangeListener(new TeeTimeGroupCheckListener(this));
        refreshGroupView();
        if (golfGroupBeans.size() == 0 || golfGroupBeans.size() == 1)
            btn_radioButton.setVisibility(View.GONE);
        layout_bar.invalidate();
    }

    /**
     * Recreates one button per round of the adapter's current group. Each button's tag holds its
     * round number as a string, and v_rounds' tag holds the current round, which refreshRound
     * matches. v_rounds is created once, so a rebuild after a tee-time reply reuses the instance
     * already in the bar.
     */
    final void initViewRounds(MatchTeeTimeAdapter adapter) {
        if (v_rounds == null)
            v_rounds = new LinearLayout(activity);
        v_rounds.removeAllViews();
        v_rounds.setGravity(Gravity.LEFT);
        String uuid = adapter.getGroupUuid();
        for (int x = 0; x < adapter.getRounds(uuid).size(); x++) {
            Button vw_round = new Button(activity);
            vw_round.setText("" + adapter.getRounds(uuid).get(x).getRound());
            vw_round.setTag("" + adapter.getRounds(uuid).get(x).getRound());
            vw_round.setBackgroundResource(R.drawable.selectors_round);
            vw_round.setPadding(0, 0, 0, 0);
            vw_round.setOnClickListener(new RoundClickListener(this, adapter));
            ScreenUtil.setScaledSize(vw_round, .07777778f, 1f, null, LinearLayout.class);
            // The cast relies on setScaledSize, given LinearLayout.class, having set LinearLayout
            // params on the button.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vw_round.getLayoutParams();
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            v_rounds.addView(vw_round, lp);
        }
        v_rounds.invalidate();
        v_rounds.setTag("" + adapter.getCurrentRound());
        refreshRound();
    }

    /**
     * 显示分组按钮，并用全部分组重建弹出列表
     */
    private void refreshGroupView() {
        int x = 0;
        btn_radioButton.setVisibility(View.VISIBLE);
        matchPopup.clearItems();
        for (x = 0; x < golfGroupBeans.size(); x++) {
            String uuid = golfGroupBeans.get(x).getName();
            // Each popup item is built from the group's name, even though the local variable is
            // called uuid.
            GroupPopupItem gpi = new GroupPopupItem(getActivity(), uuid);
            matchPopup.addItem(gpi);
        }
        initSortView();
    }

    /**
     * Disables the current round's button and enables all the others. For example, rounds 1, 2 and
     * 3 with the tag "2" leave only button 2 disabled. The tag must already be set, which
     * initViewRounds does before calling this.
     */
    final void refreshRound() {
        for (int x = 0; x < v_rounds.getChildCount(); x++) {
            if (v_rounds.getTag().equals(v_rounds.getChildAt(x).getTag())) {
                v_rounds.getChildAt(x).setEnabled(false);
            } else {
                v_rounds.getChildAt(x).setEnabled(true);
            }
        }
    }

    /**
     * Stores the current time in milliseconds under a per-match key; onRefreshTime reads it back.
     */
    private void saveRefreshTime() {

        SharedPreferences sp = getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(LastUpdateTimeKey.MATCH_TEETIME.toString() + uuid, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns null when there are no groups; a popup index past the end falls back to the first
     * group.
     */
    public MatchGroupBean getGolfGroupBean() {
        if (golfGroupBeans == null || golfGroupBeans.size() == 0)
            return null;
        int defaultIndex = matchPopup.getSelectedIndex();
        if (defaultIndex >= golfGroupBeans.size())
            defaultIndex = 0;
        return golfGroupBeans.get(defaultIndex);
    }

    public ArrayList<MatchGroupBean> getGolfGroupBeans() {
        return golfGroupBeans;
    }

    @Override
    public String getPageName() {
        return getString(R.string.title_tee_time);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "出发表");
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);
        matchPopup = new MatchGroupPopup(getActivity());
        activity = getActivity();
        uuid = ((MatchFunctionUrlActivity) getActivity()).matchDetail.getUuid();
        initView();
        onItemFirstShow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tateeup_list, container, false);
    }

    @Override
    public void onFailed(String tag, ErrorType errorType, int code) {
        listView.stopRefresh();
        // A null errorType, or any type other than these two, shows no toast.
        if (errorType != null) switch (errorType) {
            case DATA_ERROR:
                ToastUtil.show(R.string.tip_data_error);
                break;
            case NETWORK_ERROR:
                ToastUtil.show(R.string.network_exception);
                break;
        }
        // The error state replaces the list only when nothing has been loaded yet; otherwise the
        // old rows stay. Any type other than DATA_ERROR, including null, shows the network error.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            lv_load.setStatus(errorType != null && errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
        }
    }

    /**
     * Cached groups skip the group request; both paths end in initData once groups are present.
     */
    public void onItemFirstShow() {
        lv_load.setStatus(Status.loading);
        golfGroupBeans = MatchApi.getCachedGroups(uuid);
        if (golfGroupBeans == null || golfGroupBeans.size() == 0) {
            initGroupData();
        } else {
            lv_load.setStatus(Status.successed);
            initData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Requests tee times for the whole match, tagged TAG_TIME. It is also the list's
     * pull-to-refresh callback.
     */
    @Override
    public void onRefresh() {
        DataRequest dataRequest = new DataRequest(TAG_TIME);
        dataRequest.prepare();
        dataRequest.setFailedListener((FailedListener) this);
        dataRequest.setSucceedListener((SucceedListener) this);
        MatchApi.requestTeeTimes(dataRequest, ((MatchFunctionUrlActivity) getActivity()).matchDetail.getUuid());
    }

    @Override
    public void onRefreshTime(TextView view) {
        SharedPreferences sp = getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
        // Reads 0 when no refresh has been saved for this match.
        long time = sp.getLong(LastUpdateTimeKey.MATCH_TEETIME.toString() + uuid, 0);
        view.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), time));
    }

    @Override
    public void onSucceed(String tag, boolean cache, Object obj) {
        // A reply arriving after the user left the screen finds no activity and is ignored.
        if (getActivity() == null) return;
        if (TAG_GROUP.equals(tag)) {
            // An empty group reply shows no-data, and the list is never built.
            golfGroupBeans = (ArrayList<MatchGroupBean>) obj;
            if (golfGroupBeans == null || golfGroupBeans.size() == 0) {
                lv_load.setStatus(Status.not_data);
            } else {
                lv_load.setStatus(Status.successed);
                initData();
            }
        } else {
            // A non-empty reply replaces the adapter data, picks the group from the popup index,
            // scrolls to the top and rebuilds the round buttons. The refresh time is saved and the
            // spinner stopped even when the reply is empty.
            ArrayList roundBeans = (ArrayList) obj;
            if (roundBeans != null && roundBeans.size() > 0) {
                lv_load.setStatus(Status.successed);
                adapter.setData(roundBeans);
                adapter.setGroupUuid(golfGroupBeans.get(matchPopup.getSelectedIndex()).getUuid());
                listView.setSelection(0);
                initViewRounds(adapter);
            } else {
                lv_load.setStatus(Status.not_data);
            }
            saveRefreshTime();
            listView.stopRefresh();
        }
    }

    public void setGolfGroupBeans(ArrayList<MatchGroupBean> golfGroupBeans) {
        this.golfGroupBeans = golfGroupBeans;
    }
}
