/*
 * Shows a pull-to-refresh list of bulletins for the tournament whose uuid comes from the host
 * activity's intent, and opens a detail screen when a row is tapped. onActivityCreated reads the
 * uuid, wires the views and starts a refresh. onRefresh is also reached from onResume, onShow and
 * the LoadView retry button, and sends a request tagged "refresh" whose outcome returns to
 * onSucceed or onFailed. Those callbacks stop the refresh header and set the LoadView status,
 * which hides or shows the list, and a success records its time in shared preferences for the
 * refresh header to display.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.content.Intent;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.MatchBulletinAdapter;
import cn.torsaza.golfmaster.newmatch.activity.MatchBulletinDetailsActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchBulletinApi;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告
 */
public class BulletinFragment extends StatFragment implements IXListViewListener,
    RefreshTimeListener, FailedListener, OnFailedListener {
  /**
   * Tag put on every request from onRefresh; both callbacks act only when the returned tag equals
   * it.
   */
  private static final String TAG_REFRESH = "refresh";

  /**
   * Stays null when the intent has no "side_bar_uuid" extra, and then onRefresh sends nothing.
   */
  private String tournament_uuid;
  private MatchBulletinAdapter adapter;
  LoadView loadView;
  XListView lv_bulletin;

  /**
   * 初始化界面
   */
  private void initView() {
    // Needs getView() to be non-null, which is why initView runs from onActivityCreated, after
    // onCreateView has inflated the layout.
    loadView = (LoadView) getView().findViewById(R.id.loadView);
    lv_bulletin = (XListView) getView().findViewById(R.id.xListView1);
    adapter = new MatchBulletinAdapter(getActivity());
    lv_bulletin.setAdapter(adapter);
    // Only pull-to-refresh is enabled, so the whole bulletin list arrives in one response.
    lv_bulletin.setPullLoadEnable(false);
    lv_bulletin.setPullRefreshEnable(true);
    lv_bulletin.setXListViewListener(this);
    lv_bulletin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the adapter the list reports, not the field, and a null
        // item opens nothing.
        if (parent.getAdapter().getItem(position) != null) {
          Intent intent = new Intent();
          intent.setClass(getActivity(), MatchBulletinDetailsActivity.class);
          // The key is the bean class's canonical name, and the cast selects the putExtra overload
          // that carries the bean.
          intent.putExtra(MatchBulletinBean.class.getCanonicalName(),
              (MatchBulletinBean) parent.getAdapter().getItem(position));
          startActivity(intent);
        }
      }
    });

    loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
      @Override
      public void OnStatusChanged(LoadView.Status state) {
        // Any non-success state listed here hides the list; statuses not listed, such as
        // data_error, leave its visibility as it was.
        switch (state) {
          case loading:
          case network_error:
          case not_data:
            lv_bulletin.setVisibility(View.GONE);
            break;
          case successed:
            lv_bulletin.setVisibility(View.VISIBLE);
            break;
        }
      }
    });
    loadView.setOnReLoadClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadView.setStatus(LoadView.Status.loading);
        lv_bulletin.startRefresh();
      }
    });

    // Initial load: shows the loading state and starts the refresh that leads to onRefresh.
    loadView.setStatus(LoadView.Status.loading);
    lv_bulletin.startRefresh();
    lv_bulletin.setRefreshTimeListener(this);
  }

  /**
   * Saves the current time in milliseconds under MATCH_BULLETIN in the LAST_UPDATE_TIME
   * preferences file, the same pair onRefreshTime reads; commit writes synchronously.
   */
  private void saveRefreshTime() {
    SharedPreferences sp =
        getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),
            Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = sp.edit();
    edit.putLong(AppConstant.LastUpdateTimeKey.MATCH_BULLETIN.toString(), System.currentTimeMillis());
    edit.commit();
  }

  @Override
  public String getPageName() {
    return "赛事_公告";
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    tournament_uuid = getActivity().getIntent().getStringExtra("side_bar_uuid");
    initView();
    // Sends a Umeng "events" event with this page's name as the "page" attribute and a value of 1.
    Map<String, String> map = new HashMap<>();
    map.put("page", getPageName());
    MobclickAgent.onEventValue(getActivity(), "events", map, 1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_bulletin, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onFailed(@NonNull String tag, int errorType, @Nullable Object errorResult) {
    // Toasts only when errorResult is not a Wrapper; a null result also fails the instanceof test,
    // so it toasts as well.
    if (errorResult == null || !(errorResult instanceof Wrapper)) {
      ToastUtil.showToast(getString(R.string.servererrortips));
    }
    if (TAG_REFRESH.equals(tag)) {
      lv_bulletin.stopRefresh();
      // Sets an error state only while nothing is shown and no success has happened, so a failed
      // pull-to-refresh over existing bulletins keeps them. An errorType of 0 maps to
      // network_error and any other value maps to data_error.
      if (adapter.getCount() == 0 && loadView.getStatus() != LoadView.Status.successed) {
        loadView.setStatus(errorType != 0 ? LoadView.Status.data_error
            : LoadView.Status.network_error);
      }
    }
  }

  @Override
  public void onLoadMore() {
  }

  @Override
  public void onRefresh() {
    if (tournament_uuid != null) {
      VolleyRequest r = new VolleyRequest(TAG_REFRESH);
      r.setOnFailedListener(this);
      r.setFailedListener(this);
      // The request carries the language code of the current locale, for example "en".
      MatchBulletinApi.loadBulletin(r, tournament_uuid, this.getContext().getResources()
          .getConfiguration().locale.getLanguage());
    }
  }

  @Override
  public void onRefreshTime(@NonNull TextView tv) {
    // Falls back to 0 when no refresh time has been saved yet.
    tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), getActivity().getSharedPreferences(
        AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(
        AppConstant.LastUpdateTimeKey.MATCH_BULLETIN.toString(), 0)));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads every time the fragment resumes, including on return from the detail screen.
    onRefresh();
  }

  public void onShow() {
    onRefresh();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onSucceed(@NonNull String tag, boolean isCache, @NonNull Object result) {
    ArrayList<MatchBulletinBean> list = (ArrayList<MatchBulletinBean>) result;
    if (TAG_REFRESH.equals(tag)) {
      // Sets successed first, so the list becomes visible, then fills the adapter, saves the time
      // and stops the header. A null or empty list then switches to not_data, which hides the list
      // again, but the refresh time is still saved.
      if (loadView.getStatus() != LoadView.Status.successed) {
        loadView.setStatus(LoadView.Status.successed);
      }
      adapter.setData(list);
      saveRefreshTime();
      lv_bulletin.stopRefresh();
      if (list == null || list.size() == 0)
        loadView.setStatus(LoadView.Status.not_data);
    }
  }
}
