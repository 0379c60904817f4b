/*
 * Shows a match's prize list together with the user's stored lucky-draw count, and lets the user
 * request a draw. onActivityCreated reads the match uuid from the intent, wires the views and asks
 * for the prize list; if a cached list exists, it is passed straight to ObtainPrizesListListener
 * while the network request is still pending. The draw button sends a draw request when the user
 * is logged in and otherwise opens the login screen. After a successful login, a draw is requested
 * only if no count is stored. A draw response's "number" is stored in UserManager for this match
 * uuid, and showLuckDrawNumber uses that stored value to choose between showing the count row and
 * showing the draw button.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.Urls;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.PrizesAdapter;
import cn.torsaza.golfmaster.newmatch.api.MatchLuckDrawApi;
import cn.torsaza.golfmaster.newmatch.bean.ContentMixingBeans;
import cn.torsaza.golfmaster.newmatch.bean.ContentMixingItemBean;
import cn.torsaza.golfmaster.newmatch.bean.ContentMixingPOJO;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.UserManager;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.common.ActivityCodeManager;
import cn.master.volley.cache.VolleyCache;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.http.listener.OnNeedLoginListener;
import cn.master.volley.models.http.listener.ParserFactory;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 抽奖
 */
public class LuckDrawFragment extends StatFragment implements View.OnClickListener,
    OnNeedLoginListener, OnFailedListener {

  /**
   * Its visibility is set by the LoadView listener, the prize callbacks and showLuckDrawNumber;
   * whichever runs last decides it.
   */
  Button ibtnLuckDraw = null;
  private TextView tvLuckNum = null;
  private LinearLayout llytPrizes;
  private LinearLayout llytLuckDrawNum;
  LoadView loadView = null;

  /**
   * While null, callObtainPrizesList does nothing.
   */
  private String matchUUid;

  /**
   * Never attached to a list view: refreshPrizesData asks it for one view per prize and adds those
   * views to llytPrizes by hand.
   */
  private final PrizesAdapter adapter = new PrizesAdapter();

  /**
   * 用跳转登录界面
   */
  private void callLogin() {
    // The request code comes from ActivityCodeManager for LoginPassActivity; onActivityResult
    // looks up the same code to recognise the reply.
    startActivityForResult(new Intent(getActivity(), LoginPassActivity.class), ActivityCodeManager
        .getInstance().getCode(LoginPassActivity.class));
  }

  private void callLookLuckDrawNum() {}

  /**
   * 请求抽奖状况
   */
  private void callLuckDraw() {
    // The request has no tag. Success goes to this fragment's onSucceed, which stores the draw
    // count, and a need-login reply goes to onNeedLogin, which opens the login screen.
    VolleyRequest r = new VolleyRequest();
    r.setOnFailedListener(this);
    r.setOnNeedLoginListener(this);
    MatchLuckDrawApi.getInstance().luckDraw(matchUUid,
        this.getResources().getConfiguration().locale.getLanguage(), r);
  }

  /**
   * 获得活动奖品列表
   */
  final void callObtainPrizesList() {
    if (matchUUid != null) {
      // Puts the same uuid and language into OBTAIN_PRIZES_LIST to form the key for the cache
      // lookup below.
      String url = String.format(Urls.OBTAIN_PRIZES_LIST, matchUUid, this.getContext().getResources()
          .getConfiguration().locale.getLanguage());
      VolleyRequest r = new VolleyRequest();
      ObtainPrizesListListener listener = new ObtainPrizesListListener();
      r.setOnFailedListener(listener);
      r.setFailedListener(listener);
      MatchLuckDrawApi.getInstance().obtainPrizesList(matchUUid, r, this.getContext().getResources()
          .getConfiguration().locale.getLanguage());
      // The cache is read after the request is sent. A hit is passed on with isCache true, so an
      // empty cached list cannot set not_data while the network reply is pending.
      ContentMixingBeans cache =
          VolleyCache.getCache(url, ParserFactory.create(ContentMixingPOJO.class));
      if (cache != null) {
        listener.onSucceed(null, true, cache);// 读取缓存
      }
    }
  }

  /**
   * 获得用户的抽奖次数
   *
   * @return 抽奖次数
   */
  private int getLuckNum() {
    UserManager userManager = UserManager.getInstance();
    // Counts are kept per match uuid, so each match has its own value.
    return userManager.getLuckDrawNum(matchUUid);
  }

  private void initData() {
    callObtainPrizesList();
  }

  private void initView() {
    ibtnLuckDraw = (Button) getView().findViewById(R.id.ibtn_luck_draw);
    tvLuckNum = (TextView) getView().findViewById(R.id.tv_luck_num);
    llytPrizes = (LinearLayout) getView().findViewById(R.id.llyt_prizes);
    llytLuckDrawNum = (LinearLayout) getView().findViewById(R.id.llyt_luck_draw_num);
    loadView = (LoadView) getView().findViewById(R.id.lv_loadview);
    loadView.setOnReLoadClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadView.setStatus(LoadView.Status.loading);
        callObtainPrizesList();
      }
    });
    loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
      @Override
      public void OnStatusChanged(LoadView.Status state) {
        // data_error, loading, network_error and not_data all end with the draw button hidden;
        // only successed shows it.
        switch (state) {
          case data_error:
            ibtnLuckDraw.setVisibility(View.GONE);
            break;
          case loading:
          case network_error:
            ibtnLuckDraw.setVisibility(View.GONE);
          case not_data:
            ibtnLuckDraw.setVisibility(View.GONE);
            break;
          case successed:
            ibtnLuckDraw.setVisibility(View.VISIBLE);
            break;
        }
      }
    });
    loadView.setStatus(LoadView.Status.loading);

    ibtnLuckDraw.setOnClickListener(this);
    llytLuckDrawNum.setOnClickListener(this);

    // Applies the stored draw count at once, before any prize data arrives.
    showLuckDrawNumber();
  }

  /**
   * Handles the prize list responses, kept apart from draw responses, which go to the fragment's
   * own onSucceed.
   */
  class ObtainPrizesListListener implements FailedListener, OnFailedListener {

    @SuppressWarnings("unchecked")
    @Override
    public void onFailed(@NonNull String tag, int errorType, @Nullable Object errorResult) {
      // An errorType of 0 gives a generic server-error toast and network_error; any other value
      // toasts the Wrapper's tips when errorResult is a Wrapper, and sets data_error.
      switch (errorType) {
        case 0:
          ToastUtil.showToast(R.string.servererrortips);
          break;
        default:
          if (errorResult instanceof Wrapper) {
            ToastUtil.showToast(((Wrapper) errorResult).getTips());
          }
          break;
      }
      loadView.setStatus(errorType != 0 ? LoadView.Status.data_error
          : LoadView.Status.network_error);
    }

    @Override
    public void onSucceed(@NonNull String tag, boolean isCache, @NonNull Object result) {
      ContentMixingBeans beans;
      // A null or empty prize list sets not_data only for a network reply; the button is hidden in
      // both cases.
      if ((beans = (ContentMixingBeans) result) == null || beans.getPrize() == null
          || beans.getPrize().size() == 0) {
        if (!isCache)
          loadView.setStatus(LoadView.Status.not_data);
        ibtnLuckDraw.setVisibility(View.GONE);
      } else {
        loadView.setStatus(LoadView.Status.successed);
        refreshPrizesData(beans);
        // Runs again after successed because that status shows the button even when the user
        // already has a count.
        showLuckDrawNumber();
      }
    }
  }

  /**
   * 根据数据 更新界面
   *
   */
  private void refreshPrizesData(ContentMixingBeans beans) {
    if (beans != null && beans.getPrize() != null) {
      ArrayList<ContentMixingItemBean> list = beans.getPrize();
      adapter.setData(list);
      // Clears the old rows so a cached load followed by a network load does not add the prizes
      // twice.
      if (llytPrizes.getChildCount() > 0) {
        llytPrizes.removeAllViews();
      }
      for (int i = 0; i < adapter.getCount(); i++) {
        // Passing null as convertView and parent makes the adapter build a new row view each time.
        llytPrizes.addView(adapter.getView(i, null, null));
      }
    }
  }

  private void showLuckDrawNumber() {
    int luckNum = getLuckNum();
    // A nonzero count shows the count row and hides the button, so a count of 3 shows "3"; a count
    // of 0 hides the row and shows the button.
    if (luckNum != 0) {
      llytLuckDrawNum.setVisibility(View.VISIBLE);
      tvLuckNum.setText(luckNum + "");
      ibtnLuckDraw.setVisibility(View.GONE);
    } else {
      llytLuckDrawNum.setVisibility(View.GONE);
      ibtnLuckDraw.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public String getPageName() {
    return "赛事_抽奖";
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    matchUUid = getActivity().getIntent().getStringExtra("side_bar_uuid");

    initView();
    initData();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    int code = ActivityCodeManager.getInstance().getCode(LoginPassActivity.class);
    if (requestCode == code && resultCode == LoginPassActivity.RESULT_OK) {
      // After login, a stored count of 0 triggers a draw request; any other count is simply
      // displayed.
      if (getLuckNum() == 0) {
        callLuckDraw();
      } else {
        showLuckDrawNumber();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ibtn_luck_draw:
        // Logged-in users draw at once; others are sent to login, and onActivityResult continues
        // the draw afterwards.
        if (UserManager.getInstance().isLogin()) {
          callLuckDraw();
        } else {
          callLogin();
        }
        break;
      case R.id.llyt_luck_draw_num:
        callLookLuckDrawNum();
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Passing container with attachToRoot false applies the parent's layout params without adding
    // the view twice.
    return inflater.inflate(R.layout.activity_luck_draw, container, false);
  }

  @Override
  public void onNeedLogin(@NonNull String tag) {
    callLogin();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onSucceed(@NonNull String tag, boolean isCache, @NonNull Object result) {
    // The response is cast to a map, and its "number" entry becomes the stored count for this
    // match.
    HashMap<String, Integer> luckDrawResult = (HashMap<String, Integer>) result;
    UserManager.getInstance().setLuckDrawNum(matchUUid, luckDrawResult.get("number"));
    // 重新设置当前的抽奖次数.
    showLuckDrawNumber();
  }
}
