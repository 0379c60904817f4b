/*
 * Vote landing page inside a view pager. When the page first becomes visible, it requests a POKKA
 * layout; the response fills the banner child fragment, picks the header image and lays out a grid
 * of tiles sized to the screen height left below the banner. A LoadView tracks loading, success
 * and error, shows the content only on success, and retries the request from its reload button.
 * The share button loads share data on demand and caches it in shareInfo, showing a progress
 * dialog while it waits. All requests are tagged with this fragment and cancelled in onStop.
 */
package cn.torsaza.golfmaster.golfvote.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.golfvote.adapter.GolfVpteAdapter;
import cn.torsaza.golfmaster.golfvote.bean.Layout;
import cn.torsaza.golfmaster.golfvote.bean.PokkaLayout;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.GridLinearLayout;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class GolfVoteFragment extends ViewPagerFragment {
    private BannersFragment bannerFragment;
    private ImageView voteEmptyView;
    private GridLinearLayout mGridView;
    private GolfVpteAdapter mAdapter;
    private Dialog shareDialog;

    /**
     * Fixed heights in pixels, set from dp in initView, that are taken away from the screen height
     * when sizing the grid.
     */
    private int bottomBarHeight;
    private int statusBarHeight;

    private LoadView mLoadView;
    /**
     * Set to screen width × 576 / 720. For example, a 1080 px wide screen gives 1080 × 576 / 720 =
     * 864 px.
     */
    private int bannerHeight;//首屏banner图高度
    /**
     * Last loaded layout; null means nothing has loaded yet. It decides whether a visibility
     * change triggers a load and whether a cached response is ignored.
     */
    private PokkaLayout mPokkaLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_vote, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    /**
     * Cached share data; null until refreshShare succeeds, after which share clicks use it at once
     * without a request.
     */
    private Share shareInfo = null;

    private void initView(final View view) {
        view.findViewById(R.id.image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click: the dialog shows progress, and refreshShare opens the share sheet
                // when the data arrives, provided the dialog is still showing.
                if(shareInfo==null){
                    shareDialog = DialogUtil.createProgressDialog(getActivity());
                    shareDialog.show();
                    refreshShare();
                }else{
                    initShareData(shareInfo);
                }
            }
        });

        statusBarHeight = DensityUtils.dp2px(getActivity(), 18);
        bottomBarHeight = DensityUtils.dp2px(getActivity(), 50);

        // The banner child fragment is looked up by id in this fragment's child manager, so the
        // layout must declare it under that id.
        bannerFragment = (BannersFragment) getChildFragmentManager().findFragmentById(R.id.fragment_vote_banner);
        bannerHeight = ScreenUtil.getScreenWidth() * 576 / 720;

        voteEmptyView = (ImageView) view.findViewById(R.id.voteEmptyView);
        // The header image gets the same computed banner height so it lines up with the banner.
        voteEmptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

        mGridView = (GridLinearLayout) view.findViewById(R.id.gridView);
        mAdapter = new GolfVpteAdapter(getActivity());

        mGridView.setOnCellClickListener(new GridLinearLayout.OnCellClickListener() {
            @Override
            public void onCellClick(View view, int pos, Object obj) {
                // Only cells whose data is a Layout with a non-empty app_inner_url open a link;
                // any other cell click is ignored.
                if (obj instanceof Layout) {
                    Layout item = (Layout) obj;
                    if (!TextUtils.isEmpty(item.getApp_inner_url())) {
                        ActivityUtil.startViewIntent(getActivity(), item.getApp_inner_url());
                    }
                }
            }
        });

        mLoadView = (LoadView) view.findViewById(R.id.loadView_top100);
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets loading before the retry so the content stays hidden until a new success
                // arrives.
                mLoadView.setStatus(LoadView.Status.loading);
                refreshBanner();
            }
        });

        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status newStatus) {
                // The content container is visible only in the successed state; loading and every
                // error state hide it.
                switch (newStatus) {
                    case successed:
                        view.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                        break;
                    default:
                        view.findViewById(R.id.layout).setVisibility(View.GONE);
                        break;
                }

            }
        });
        // Set after the listener is installed, so the listener hides the content straight away.
        mLoadView.setStatus(LoadView.Status.loading);
    }

    private void initShareData(Share share) {
        // A null share shows a "no share" tip instead of opening the share sheet.
        if (share == null) {
            ToastUtil.show(R.string.tip_no_share);
            return;
        }
        ShareSDKUtil.showShare(getActivity(),share.getTitle(),share.getSummary(),share.getImage(),share.getUrl());
    }

    @Override
    public void onStop() {
        // Cancels every request tagged with this fragment, so no callback reaches views after the
        // fragment stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    private void refreshBanner() {
        GetRequest<BaseResponse<PokkaLayout>> request = OkGo.<BaseResponse<PokkaLayout>>get(NetworkConstant.API_URL + "/v10/home/pokka_layout").tag(this);

        request.execute(new JsonCallback<BaseResponse<PokkaLayout>>() {
            @Override
            public void onSuccess(Response<BaseResponse<PokkaLayout>> response) {
                // A cached response is ignored once data is loaded, so it never replaces a layout
                // already on screen. When nothing is loaded yet, the cached copy fills the page.
                if (response.isFromCache() && mPokkaLayout != null) {
                    return;
                }

                mLoadView.setStatus(LoadView.Status.successed);

                // The response body and its data are read without null checks, and the following
                // steps assume a non-null layout.
                mPokkaLayout = response.body().data;

                bannerFragment.refreshData(mPokkaLayout.getBanners());

                // The header image depends on whether any banners came back: one image when
                // banners exist, a default image when the list is null or empty.
                if (mPokkaLayout.getBanners() != null && mPokkaLayout.getBanners().size() > 0) {
                    voteEmptyView.setImageResource(R.drawable.bg_vote_banner_top);
                } else {
                    voteEmptyView.setImageResource(R.drawable.image_vote_banner_default);
                }

                // Vertical space left below the banner, the status bar and the bottom bar. For
                // example, 1920 − 864 − 54 − 150 = 852 at a density of 3.
                int layoutWidth = ScreenUtil.getScreenHeight() - bannerHeight - statusBarHeight - bottomBarHeight;
                // The adapter gets the tile data and the space available, and returns the item
                // size that the grid then uses.
                int itemWidth = mAdapter.setLayoutDatas(mPokkaLayout.getLayouts(), layoutWidth);

                mGridView.setAdapter(mAdapter, itemWidth);
                // Binding comes after setAdapter, so the grid builds its rows from the adapter
                // just set.
                mGridView.bindLinearLayout();
            }

            @Override
            public void onError(int code, String message) {
                // 403 is handled apart from other errors: it opens the client version dialog with
                // the server message instead of a toast.
                if (code != 403) {
                    // An error after an earlier success keeps the loaded content visible; only a
                    // page that has not loaded yet switches to the network error state.
                    if (mLoadView.getStatus() != LoadView.Status.successed)
                        mLoadView.setStatus(LoadView.Status.network_error);

                    // Shows the server message when present, otherwise a generic server error tip.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(R.string.servererrortips);
                    }else {
                        ToastUtil.show(message);
                    }

                } else {
                    DialogUtil.clientVersionDialog(getActivity(), message);
                }
            }

            @Override
            public void onNeedLogin() {

            }
        });
    }


    /**
     * 分享页面
     */
    private void refreshShare() {
        GetRequest<BaseResponse<Share>> request = OkGo.<BaseResponse<Share>>get(NetworkConstant.API_URL + "/v1/booking/courses/top_100_share").tag(this);
        // Sends pokka_type=index as a query parameter and uses the same tag as refreshBanner, so
        // onStop cancels it too.
        request.params("pokka_type", "index").execute(new JsonCallback<BaseResponse<Share>>() {
            @Override
            public void onSuccess(Response<BaseResponse<Share>> response) {
                // A cached copy does not overwrite share data that is already loaded.
                if (response.isFromCache() && shareInfo != null)
                    return;

                // The data is stored even when no dialog is showing, so a later click shares at
                // once.
                shareInfo=response.body().data;
                // Opens the share sheet only if the progress dialog from the click is still
                // showing; the dialog is cleared so a second response does not reopen it.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                    shareDialog = null;
                    initShareData(shareInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors give feedback only while a click is waiting on the dialog; otherwise they
                // pass silently and shareInfo stays null, so the next click retries.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                    shareDialog = null;

                    ToastUtil.show(R.string.servererrortips);
                }
            }

            @Override
            public void onNeedLogin() {

            }
        });
    }



    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirstVisible) {
        // Loads only when the page becomes visible and nothing has loaded yet; after a success,
        // later visits reuse mPokkaLayout.
        if (isVisibleToUser && mPokkaLayout == null)
            refreshBanner();
    }

    /**
     * Returns a fixed page name built from Unicode escapes.
     */
    public String getPageName() {
        return "\u4f70\u4f73\u6295\u7968_\u7403\u573a\u4ecb\u7ecd";
    }

}
