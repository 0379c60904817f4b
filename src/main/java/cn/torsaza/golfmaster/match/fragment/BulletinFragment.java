/*
 * Shows one match's bulletins in a list that supports pull-to-refresh and pull-to-load-more. When
 * the activity is created, the fragment reads the match uuid from the host activity, builds the
 * list and its LoadView, and asks the list to start refreshing. BulletinService answers through
 * onSucceed or onFailed, which tell a refresh from a load-more by the request tag. A successful
 * refresh replaces the adapter's items and stores the current time in shared preferences, which
 * onRefreshTime later reads to label the header. A load-more appends the page that follows the
 * last bulletin.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.adapter.MatchBulletinAdapter;
import cn.torsaza.golfmaster.match.beans.MatchBulletinBean;
import cn.torsaza.golfmaster.constants.AppConstant.LastUpdateTimeKey;
import cn.torsaza.golfmaster.match.api.BulletinService;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BulletinFragment extends StatFragment implements SucceedListener, FailedListener, IXListViewListener, RefreshTimeListener  {

    /**
     * Request tags. onSucceed and onFailed compare only against TAG_REFRESH, so any other tag is
     * handled as a load-more.
     */
    private static final String TAG_REFRESH = "refresh";
    private static final String TAG_MORE = "more";
    LoadView loadView;
    XListView lv_bulletin;
    private String match_uuid;
    private MatchBulletinAdapter adapter;
    @Override
    public String getPageName()
    {
        return getString(R.string.title_competition_bulletin);
    }

    /**
     * Must run after onCreateView, because getView() supplies the inflated layout. Adapter and
     * listeners are attached before the status is set and the refresh is started.
     */
    private void initView() {
        loadView = (LoadView) getView().findViewById(R.id.loadview);
        lv_bulletin = (XListView) getView().findViewById(R.id.lv_bulletin);
        adapter = new MatchBulletinAdapter(getActivity());
        lv_bulletin.setAdapter(adapter);
        lv_bulletin.setPullLoadEnable(true);
        lv_bulletin.setPullRefreshEnable(true);
        lv_bulletin.setXListViewListener(this);
        lv_bulletin.setOnItemClickListener(new BulletinItemClickListener(this));
        loadView.setOnStatusChangedListener(new LoadStatusChangedListener(this));
        loadView.setOnReLoadClickListener(new BulletinReloadClickListener(this));
        loadView.setStatus(Status.loading);
        lv_bulletin.startRefresh();
        lv_bulletin.setRefreshTimeListener(this);
    }

    /**
     * Stores the refresh time in milliseconds under MATCH_BULLETIN in the LAST_UPDATE_TIME
     * preferences file. onRefreshTime reads the same file and key, so the two must change
     * together. commit() writes synchronously.
     */
    private void saveRefreshTime() {
        SharedPreferences sp = getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(LastUpdateTimeKey.MATCH_BULLETIN.toString(), System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MatchFunctionUrlActivity; any other host throws
        // ClassCastException here. The uuid is read before initView, so every request the list
        // starts carries it.
        match_uuid = ((MatchFunctionUrlActivity) getActivity()).matchUuid;

        initView();

        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "公告");
        // Sends an Umeng analytics event named events, with the page attribute set to the bulletin
        // label and a value of 1.
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the container's layout parameters are not applied to the inflated
        // root.
        return inflater.inflate(R.layout.fragment_competition, null);
    }

    @Override
    public void onFailed(String tag, ErrorType errorType, int responseCode) {
        // Error types other than these two show no toast, but the indicator below is still
        // stopped.
        switch (errorType) {
            case DATA_ERROR:
                ToastUtil.showToast(R.string.data_error_tips);
                break;
            case NETWORK_ERROR:
                ToastUtil.showToast(R.string.please_check_the_net);
                break;
        }

        // A failed refresh switches the LoadView to an error state only when the adapter is empty.
        // If bulletins were already shown, they stay visible after the failed pull.
        if (TAG_REFRESH.equals(tag)) {
            lv_bulletin.stopRefresh();
            if (adapter.getCount() == 0) {
                loadView.setStatus(errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
            }

        } else {
            lv_bulletin.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        DataRequest request = new DataRequest(TAG_MORE);
        request.setAsync();
        // Only the load-more request is marked as paged; the refresh request is not.
        request.setPaged();
        request.setFailedListener(this);
        request.setSucceedListener(this);

        int count = adapter.getCount();
        if (count == 0) {
            lv_bulletin.stopLoadMore();
            return;
        }
        // Uses the last item's uuid as the paging cursor, so an empty list has nothing to page
        // from.
        MatchBulletinBean bean = (MatchBulletinBean) adapter.getItems().get(count - 1);
        BulletinService.loadMore(request, match_uuid, bean.getUuid());

    }

    @Override
    public void onRefresh() {
        DataRequest request = new DataRequest(TAG_REFRESH);
        request.setAsync();
        request.setFailedListener(this);
        request.setSucceedListener(this);
        BulletinService.refresh(request, match_uuid);
    }

    @Override
    public void onRefreshTime(TextView tv) {
        // Falls back to 0 when no refresh has ever succeeded, and lets TimeUtil turn the stored
        // millis into the header text.
        tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(LastUpdateTimeKey.MATCH_BULLETIN.toString(), 0)));
    }

    @Override
    public void onSucceed(String tag, boolean isNetData, Object obj) {
        // Unchecked cast: the service must deliver a bulletin list for both tags.
        ArrayList<MatchBulletinBean> beans = (ArrayList<MatchBulletinBean>) obj;
        if (TAG_REFRESH.equals(tag)) {
            // The status is set to successed before the items are replaced, then changed to
            // not_data when the result is null or empty. Because of this order, an empty refresh
            // ends on not_data.
            if (loadView.getStatus() != Status.successed) {
                loadView.setStatus(Status.successed);
            }
            adapter.setItems(beans);
            // The time is saved even when the refresh returns no bulletins.
            saveRefreshTime();
            lv_bulletin.stopRefresh();
            if (beans == null || beans.size() == 0) {
                loadView.setStatus(Status.not_data);
            }
        } else {
            adapter.addItems(beans);
            lv_bulletin.stopLoadMore();
            // A null or empty page means there is nothing more to load; the toast appears after
            // the footer has stopped.
            if (beans == null || beans.size() == 0) {
                ToastUtil.showToast(R.string.no_more_data_tips);
            }

        }
    }

}
