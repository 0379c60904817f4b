/*
 * Shows the betting markets for one game. Each refresh reads the SideBar.TopGamesBean from the
 * fragment arguments and fetches that game's RoundGuess for the current user. The response fills a
 * banner header, a close-time header, the player list and an update-time footer. The
 * pull-to-refresh listener, the reload button, becoming visible, refreshTag and returning from
 * login all lead into onRefresh. Its onFinish stops the pull animation, dismisses any progress
 * dialog and saves the time shown in the pull header. Tapping a player opens a GuessPopup only
 * while the market state is "create", and requests are tagged with the game uuid so onStop can
 * cancel them.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.gambling.adapter.MatchBannerAdapter;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.adapter.RoundGuessAdapter;
import cn.torsaza.golfmaster.tournament.bean.RefreahTabLayoutListener;
import cn.torsaza.golfmaster.tournament.bean.RoundGuess;
import cn.torsaza.golfmaster.tournament.bean.SideBar;
import cn.torsaza.golfmaster.tournament.view.GuessPopup;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:   投注
 */
public class RoundGuessFragment extends ViewPagerFragment implements IXListViewListener
        , AdapterView.OnItemClickListener, RefreahTabLayoutListener {

    /**
     * Argument key under which the caller stores a serializable SideBar.TopGamesBean; onRefresh
     * reads it again on every refresh rather than keeping it from the first one.
     */
    public static final String INTENT_TOPGAMEBEAN = "topGameBean";
    private View bannerView;
    private View headerView;
    private View footerView;
    private RoundGuessAdapter mAdapter;
    private XListView mListView;
    private LoadView mLoadView;
    private SideBar.TopGamesBean mTopGamesBean;
    /**
     * Last market data taken from a response; it stays null until a response carries data, and
     * onError uses that null to decide whether to replace the page with the network-error view.
     */
    private RoundGuess mRoundGuess;
    /**
     * Game uuid from the arguments, used both as a query parameter and as the OkGo tag that onStop
     * cancels.
     */
    private String uuid;
    /**
     * Outer listener that refreshTag notifies before this page reloads.
     */
    private RefreahTabLayoutListener mListener;

    private TextView tv_close_time;
    /**
     * Filled from each successful response: the close time sits in the list header, the update
     * time in the footer.
     */
    private TextView tv_update_time;


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three extra views are only inflated here; onViewCreated attaches them to the list
        // and looks up their child views.
        bannerView = inflater.inflate(R.layout.layout_spread_bar, null);//广告位
        headerView = inflater.inflate(R.layout.adapter_round_guess_header, null);//头部
        footerView = inflater.inflate(R.layout.adapter_round_guess_footer, null);//尾部
        return inflater.inflate(R.layout.fragment_round_guess, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (XListView) view.findViewById(R.id.listView);
        // Pull-to-load is off because the whole player list comes back in one response.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // The pull header shows the time that onFinish saves under this class's canonical name, so
        // both places must use the same key.
        mListView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(RoundGuessFragment.this.getActivity(),
                        LastUpdateTimeUtil.getInstance(RoundGuessFragment.this.getActivity()).obtainTime(RoundGuessFragment.class.getCanonicalName())));
            }
        });
        mListView.setOnItemClickListener(this);

        mLoadView = (LoadView) view.findViewById(R.id.loadView);
        // Retrying from the error view resets it to loading and runs the same refresh path as a
        // pull.
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });

        // Configures the banner pager inside bannerView before that view is added as the first
        // list header.
        initSpreadBar();

        // Headers appear in the order added: banner, then the close-time header, then the players
        // from mAdapter, then the footer.
        mListView.addHeaderView(bannerView);  //添加广告
        mListView.addHeaderView(headerView);  //添加头部
        mAdapter = new RoundGuessAdapter();
        mListView.setAdapter(mAdapter);
        mListView.addFooterView(footerView);//添加尾部

        // The load view shows loading until a response arrives; the first request is started by
        // onVisibleToUserChanged, not here.
        mLoadView.setStatus(LoadView.Status.loading);

        //找出需要更替的view
        tv_close_time = (TextView) headerView.findViewById(R.id.tv_close_time);
        tv_update_time = (TextView) footerView.findViewById(R.id.tv_update_time);
    }

    /**
     * bannerList is the same list handed to the banner in setPages, so refreshBanner updates it in
     * place instead of replacing it.
     */
    private ConvenientBanner bannerView_pager;
    private List<BannerBean> bannerList = new ArrayList<>();

    private void initSpreadBar() {
        bannerView_pager = (ConvenientBanner) bannerView.findViewById(R.id.pager);
        // Height is a quarter of the screen width, e.g. a 1080 px wide screen gives a 270 px tall
        // banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4f));
        bannerView_pager.setLayoutParams(layoutParams);
        bannerView_pager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});
        bannerView_pager.setPages(new CBViewHolderCreator<MatchBannerAdapter>() {
            @Override
            public MatchBannerAdapter createHolder() {
                return new MatchBannerAdapter() {
                    @Override
                    public void onEvent(BannerBean data) {
                        // Logs a banner tap with the current match name as the event attribute.
                        Map<String, String> map = new HashMap<>();
                        map.put("match_name", TournamentInfoActivity.mMatch.getName());
                        MobclickAgent.onEvent(RoundGuessFragment.this.getContext(), "tournament_guess_banner", map);
                    }
                };
            }
        }, bannerList);
        bannerView_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards page callbacks that arrive while bannerList is empty, e.g. right after
                // refreshBanner cleared it.
                if (bannerList.size() == 0) return;
                // position indexes bannerList directly, so the indicator title follows the page
                // shown.
                BannerBean ad = bannerList.get(position);
                bannerView_pager.setIndicatorTitle(ad.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerView_pager.setShowTitle(true);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean firstVisible) {
        // This page reloads each time it becomes visible, not only the first time.
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    /**
     * 选手盘口
     */
    @Override
    public void onRefresh() {

        // Arguments are read again on every refresh, and uuid is reassigned here, so onStop
        // cancels by the latest game's tag.
        mTopGamesBean = (SideBar.TopGamesBean) getArguments().getSerializable
                (RoundGuessFragment.INTENT_TOPGAMEBEAN);
        uuid = mTopGamesBean.getUuid();

        OkGo.<BaseResponse<RoundGuess>>
                get(NetworkConstant.API_URL + "/v10/betting/top_bets/game_players")
                .tag(uuid)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .execute(new JsonCallback<BaseResponse<RoundGuess>>() {

                    @Override
                    public void onError(int code, String msg) {

                        // The server message is shown when present, otherwise a generic
                        // server-error text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // If earlier data is on screen, a failed refresh only shows a toast and
                        // keeps the old list; the error view replaces the page only when nothing
                        // has been loaded.
                        if (mRoundGuess == null) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<RoundGuess>> response) {
                        // mRoundGuess is overwritten even with null, so after an empty response a
                        // later error also shows the error view.
                        mRoundGuess = response.body().data;
                        if (mRoundGuess == null) {
                            mLoadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        mLoadView.setStatus(LoadView.Status.successed);


                        tv_close_time.setText(mRoundGuess.getClosed_at());
                        tv_update_time.setText(mRoundGuess.getUpdate_at());

                        // Banners, both time texts and the player list all come from this one
                        // response.
                        refreshBanner(mRoundGuess.getBanners());

                        mAdapter.setPlayers(mRoundGuess.getPlayers());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onFinish() {
                        // A progress dialog exists only when the refresh came from refreshTag or
                        // onActivityResult; pull and visibility refreshes find it null or already
                        // dismissed.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // Runs after both success and error, so the pull animation always stops
                        // and the saved time advances even when the request failed.
                        mListView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(
                                RoundGuessFragment.this.getActivity()).saveTime(
                                RoundGuessFragment.class.getCanonicalName(), System
                                        .currentTimeMillis());
                    }
                });
    }

    /** 设置广告条数据  */
    void refreshBanner(ArrayList<BannerBean> banners) {
        // Clearing first means a null or empty list leaves no stale banners, and the pager is
        // hidden.
        bannerList.clear();
        if (banners != null && banners.size() > 0) {
            bannerList.addAll(banners);
            //初始化View
            bannerView_pager.setVisibility(View.VISIBLE);
            // A single banner stays still; two or more rotate every 3000 ms, e.g. three banners
            // each show for three seconds in turn.
            if (banners.size() <= 1) {
                bannerView_pager.stopTurning();
            } else {
                bannerView_pager.startTurning(3000);
            }

            // The first banner's title is set directly here; titles for later pages come from
            // onPageSelected.
            BannerBean banner = banners.get(0);
            bannerView_pager.setIndicatorTitle(banner.getTitle());
            bannerView_pager.notifyDataSetChanged();
        } else {
            bannerView_pager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The analytics event is sent before the state check, so taps on a closed market are
        // counted too.
        Map<String, String> map = new HashMap<>();
        if (TournamentInfoActivity.mMatch != null) {
            map.put("match_name", TournamentInfoActivity.mMatch.getName());
        }
        MobclickAgent.onEvent(getActivity(), "tournament_player_guess", map);
        // Only the state value "create" opens betting; any other state shows a closed-market
        // notice and stops.
        if (!"create".equals(mRoundGuess.getState())) {
            new SweetAlertDialog(getActivity()).setTitleText("温馨提示").setContentText("此盘已关闭，\n下次早点来哦").setConfirmText("确定").show();
            return;
        }
        // The item comes from parent.getAdapter(), which also covers the header and footer rows,
        // so the position maps to the right row; rows that are not players fail the instanceof
        // check and do nothing.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof RoundGuess.PlayersBean) {
            // The popup receives this fragment as its RefreahTabLayoutListener, along with the
            // game name, the whole market and the tapped player, and it is anchored at the bottom
            // of the activity's content view.
            RoundGuess.PlayersBean playersBean = (RoundGuess.PlayersBean) object;
            //弹出功能投注Popup
            GuessPopup guessPopup = new GuessPopup(getActivity(), this, mTopGamesBean.getName(),
                    mRoundGuess, playersBean);
            guessPopup.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        }

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onStop() {
        // Cancels any request still running under the current game uuid tag.
        OkGo.getInstance().cancelTag(uuid);
        super.onStop();
    }

    /**
     * refreshTag calls this listener without a null check, so it has to be set before refreshTag
     * runs.
     */
    public void setListener(RefreahTabLayoutListener listener) {
        this.mListener = listener;
    }

    /**
     * Created by refreshTag and onActivityResult and dismissed in the request's onFinish.
     */
    private Dialog loadingDialog;//刷新时进度条

    @Override
    public void refreshTag() {
        // The outer listener is told first, then this page reloads behind a progress dialog.
        mListener.refreshTag();
        loadingDialog = DialogUtil.createProgressDialog(getActivity());
        loadingDialog.show();

        onRefresh();
    }


    @Override
    public void needLogin() {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText(getActivity().getString(R.string.tips));
        dialog.setContentText(getActivity().getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
        dialog.setConfirmText(getActivity().getString(R.string.Log_back_in));
        dialog.setCancelText(getActivity().getString(R.string.cancel));
        // Not cancelable by back or outside touch, so the user must choose re-login or cancel.
        dialog.setCancelable(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Intent intent = new Intent(RoundGuessFragment.this.getActivity(), LoginPassActivity.class);
                // The request code comes from RequestCodeUtil for LoginPassActivity;
                // onActivityResult below does not check it.
                RoundGuessFragment.this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its codes, reloads the market behind a progress dialog.
        loadingDialog = DialogUtil.createProgressDialog(getActivity());
        loadingDialog.show();

        onRefresh();
    }
}
