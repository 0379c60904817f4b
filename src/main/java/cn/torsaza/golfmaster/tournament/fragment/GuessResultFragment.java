/*
 * Shows the logged-in user's bets for one match as a pull-to-refresh list on a view-pager page. A
 * refresh starts when the page becomes visible, when the reload button or pull-down gesture is
 * used, or when login returns RESULT_OK. Each refresh either shows a login prompt or sends a GET
 * request keyed by the match uuid from the arguments. The callback stores the result in
 * mGuessResult, feeds the adapter and sets the LoadView status. It also saves a timestamp under
 * the class's canonical name, which the list's refresh-time label reads back.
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
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.adapter.GuessResultAdapter;
import cn.torsaza.golfmaster.tournament.bean.GuessResult;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class GuessResultFragment extends ViewPagerFragment implements IXListViewListener {
    /**
     * Argument key for the match uuid. The fragment must be given arguments containing it, because
     * onRefresh reads them with getArguments() without a null check.
     */
    public static final String INTENT_MATCH_UUID = "match_uuid";

    /**
     * Last result taken from a response; null until the first success. It decides whether a cached
     * response may overwrite the data and whether an error replaces the view.
     */
    private GuessResult mGuessResult;

    private XListView mListView;
    private LoadView mLoadView;

    private GuessResultAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guess_result, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (XListView) view.findViewById(R.id.listView);
        // Only pull-to-refresh is used; pulling up to load more is switched off, so onLoadMore has
        // nothing to do.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView tv) {
                // Shows how long ago the last refresh was, from the time onFinish stored under
                // this class's canonical name.
                tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(),
                        LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(GuessResultFragment.class.getCanonicalName()))
                );
            }
        });

        mLoadView = (LoadView) view.findViewById(R.id.loadView);
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows loading first so the error view is replaced while the new request runs.
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });

        mAdapter = new GuessResultAdapter();
        mListView.setAdapter(mAdapter);

        // Starts in the loading state; the request itself waits until onVisibleToUserChanged
        // reports that the page is visible.
        mLoadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeForInit) {
        // Every time the page becomes visible it reloads, so returning to the tab fetches fresh
        // bets.
        if (visibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Without a login no request is sent; the prompt's button opens LoginPassActivity with the
        // request code that onActivityResult checks.
        if (!MyInfoModel.getInstance().isLogin()) {
            mLoadView.setStatus(LoadView.Status.not_data);
            mLoadView.getDataTipsView().setText("登录后才可查看投注单");
            mLoadView.getButtonTipsView().setText("立即登录");
            mLoadView.getButtonTipsView().setVisibility(View.VISIBLE);
            mLoadView.getButtonTipsView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(getActivity(), LoginPassActivity.class),
                            RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                }
            });
            return;
        }

        String match_uuid = getArguments().getString(INTENT_MATCH_UUID);
        // The tag(this) lets onStop cancel this request; the user id and token are sent with the
        // match uuid.
        OkGo.<BaseResponse<GuessResult>>get(NetworkConstant.API_URL + "/v10/betting/top_bets/bets")
                .tag(this)
                .params("uuid", match_uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<GuessResult>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GuessResult>> response) {
                        // A cached response is dropped only if a non-empty list is already held.
                        // For example, with 3 bets loaded, a cache hit is ignored and the network
                        // response then replaces them.
                        if (response.isFromCache()) {
                            if (mGuessResult != null && mGuessResult.getBets() != null && mGuessResult.getBets().size() > 0) {
                                return;
                            }
                        }

                        mGuessResult = response.body().data;

                        // A null body, a null list and an empty list all end in the not_data
                        // state.
                        if (mGuessResult == null || mGuessResult.getBets() == null || mGuessResult.getBets().size() == 0) {
                            mLoadView.setStatus(LoadView.Status.not_data);
                            return;
                        }

                        mLoadView.setStatus(LoadView.Status.successed);
                        mAdapter.setPlayers(mGuessResult.getBets());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNeedLogin() {
                        // The server rejected the session; confirming the dialog shows the same
                        // login prompt that onRefresh uses.
                        DialogUtil.resetLoginDialog(getActivity(), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                mLoadView.setStatus(LoadView.Status.not_data);
                                mLoadView.getDataTipsView().setText("登录后才可查看投注单");
                                mLoadView.getButtonTipsView().setText("立即登录");
                                mLoadView.getButtonTipsView().setVisibility(View.VISIBLE);
                                mLoadView.getButtonTipsView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivityForResult(new Intent(getActivity(), LoginPassActivity.class),
                                                RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(int errid, String errmsg) {
                        // An empty message falls back to the generic server-error string.
                        if (TextUtils.isEmpty(errmsg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errmsg);
                        }

                        // The error view appears only if nothing has loaded yet; a list already
                        // shown stays, with just the toast.
                        if (mGuessResult == null) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops the refresh spinner and records the time, including after a failed
                        // request, so the label shows the last attempt.
                        mListView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(getActivity())
                                .saveTime(GuessResultFragment.class.getCanonicalName(), System.currentTimeMillis());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful return from the login screen started by this fragment triggers a
        // reload.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == Activity.RESULT_OK) {
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onStop() {
        // Cancels requests tagged with this fragment so their callbacks don't update views after
        // the fragment stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
