/*
 * Shows a two-column, pull-to-refresh feed of belle entries with a banner header, a keyword search
 * mode that uses a separate list, voting and sharing. Each network call goes through its own
 * ResponseHandler built with a string tag. The shared onSucceed, onFailed and onNeedLogin
 * callbacks branch on that tag. searchTag decides which list the LoadView shows or hides and what
 * a reload retries. onCreate must build the views first and the handlers in initData second,
 * because setCache then fires onRefresh with those handlers. page carries the next page number
 * between refresh and load-more.
 */
package cn.torsaza.golfmaster.golfbelle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.fragment.BannersFragment;
import cn.torsaza.golfmaster.golfbelle.adapter.BelleAdapter;
import cn.torsaza.golfmaster.golfbelle.adapter.GridAdapter;
import cn.torsaza.golfmaster.golfbelle.bean.BelleBean;
import cn.torsaza.golfmaster.golfbelle.bean.BelleListShareBean;
import cn.torsaza.golfmaster.golfbelle.models.BelleBodyModel;
import cn.torsaza.golfmaster.golfbelle.view.BelleVoteToast;
import cn.torsaza.golfmaster.golfbelle.view.CustomView;
import cn.torsaza.golfmaster.golfvote.bean.PokkaBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ResourcesUtils;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import java.util.ArrayList;

/**
 * Registers itself as the success, failure and need-login listener on every handler, so all
 * request outcomes arrive in the three callbacks of this class.
 */
public class BeautyActivity extends StatActivity implements OnSucceedListener, OnFailedListener, OnNeedLoginListener {

    /**
     * Closes the vote progress dialog and stops both XListView spinners, so no pending indicator
     * stays on screen behind the login dialog.
     */
    @Override
    public void onNeedLogin(String tag) {
        if(voteDialog!=null&&voteDialog.isShowing()){
            voteDialog.dismiss();
        }
        gridView.stopRefresh();
        gridView.stopLoadMore();
        DialogUtil.resetLoginDialog(this,false);
    }

    /**
     * Each ResponseHandler is created with one of these tags, and the callbacks compare the
     * incoming tag against them to pick a branch. A new request type needs its own tag and its own
     * branch in both onSucceed and onFailed.
     */
    private final String TAG_BANNER = "banner";
    private final String TAG_REFRESH = "refresh";
    private final String TAG_LOADMORE = "loadMore";
    private final String TAG_KEYWORDS = "keywords";
    public final String TAG_SHARE = "share";
    public final String TAG_VOTE = "vote";
    private ResponseHandler bannerHandler;
    private ResponseHandler refreshHandler;
    private ResponseHandler loadMoreHandler;
    private ResponseHandler keywordsHandler;
    private ResponseHandler shareHandler;
    private ResponseHandler voteHandler;
    private XListView gridView;
    private ListView listView;
    private BelleAdapter adapter;
    private BelleAdapter searchAdapter;
    /**
     * Next page to request on load-more. It is reset to 2 whenever page 1 arrives from cache or
     * refresh, and incremented after each non-empty load-more page.
     */
    private int page = 1;

    /**
     * Last full feed list from the cache or a refresh. btn_cancel checks it to decide whether
     * leaving search can mark the LoadView successed.
     */
    private ArrayList<BelleBean> datas;
    private Dialog obtainShareDialog;
    private Dialog voteDialog;

    private ImageView edit_btn_cancel;
    private LinearLayout layout_search;
    private CustomView layout;

    @Override
    public String getPageName() {
        return "美女_主列表";
    }


    /**
     * defaultTag means the grid feed is active. keywordSearch means listView is showing
     * searchAdapter results.
     */
    public enum SearchTag {
        defaultTag, keywordSearch
    }

    private SearchTag searchTag = SearchTag.defaultTag;

    private EditText text_search;
    private View view_pupop;
    private BelleListShareBean shareBean;
    private LoadView loadView;
    private FrameLayout bannerView = null;
    private BannersFragment bannerFragment;
    private LayoutInflater inflater;

    /**
     * The order matters. inflater must exist before initView, because initBannerView inflates the
     * header. The handlers from initData must exist before setCache, because it calls onRefresh
     * with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(this);
        initView();
        initData();
        setCache();
    }

    /**
     * Integer.MIN_VALUE marks that the root's visible bottom has not been measured yet. The first
     * global layout pass stores the real value here.
     */
    private int rootBottom = Integer.MIN_VALUE;
    /**
     * Set when the CustomView grows while the search popup is visible. The global layout listener
     * consumes the flag once.
     */
    private boolean keyboard;

    private void initView() {
        final LinearLayout root = (LinearLayout) findViewById(R.id.root);
        // After the first pass records rootBottom, a later pass whose visible bottom is back at or
        // below the recorded value triggers btn_cancel, but only if the grow flag is set. Example:
        // the first bottom is 1920 and the view shrinks while the popup is open. When it grows
        // back, the flag is set, and the next pass with bottom 1920 leaves search mode.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getGlobalVisibleRect(r);
                if (rootBottom == Integer.MIN_VALUE) {
                    rootBottom = r.bottom;
                } else {
                    if (r.bottom >= rootBottom) {
                        if (keyboard) {
                            findViewById(R.id.btn_cancel).performClick();
                            keyboard = false;
                        }
                    }
                }
            }

        });
        layout = (CustomView) findViewById(R.id.layout);
        // Only growth (h > oldh) with view_pupop visible arms the flag. Shrinking, or growing
        // while the popup is hidden, leaves it untouched.
        layout.setOnSizeChangedListener(new CustomView.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (h > oldh) {
                    if (view_pupop.getVisibility() == View.VISIBLE) {
                        keyboard = true;
                    }

                }
            }
        });
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        view_pupop = findViewById(R.id.view_pupop);
        edit_btn_cancel = (ImageView) findViewById(R.id.image_cancel);
        edit_btn_cancel.setOnClickListener(this);

        // The watcher only toggles the clear icon; searching happens on the IME search action.
        text_search = (EditText) findViewById(R.id.edit_search);
        text_search.addTextChangedListener(textWatcher);

        // Only IME_ACTION_SEARCH is consumed. Any other action returns false so the EditText keeps
        // its default handling.
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        // Always shows the popup. If the input method is already active, returning false lets the
        // EditText process the touch normally. Otherwise it forces focus, shows the keyboard and
        // consumes the touch.
        text_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view_pupop.setVisibility(View.VISIBLE);
                if (inputMethodManager.isActive()) {
                    return false;
                } else {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    v.requestFocusFromTouch();
                    inputMethodManager.showSoftInput(text_search, InputMethodManager.SHOW_FORCED);
                }
                return true;
            }
        });

        gridView = (XListView) findViewById(R.id.gridView);
        listView = (ListView) findViewById(R.id.listView);
        // Pull-down reloads the banner and page 1 through onRefresh. Pull-up asks for the current
        // value of page, which the load-more success branch advances.
        gridView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                BeautyActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                BelleBodyModel.obtainBelleList(loadMoreHandler, page);

            }
        });
        // Reads the time stored under the BEAUTYLIST key, which the refresh success branch writes.
        gridView.setRefreshTimeListener(new RefreshTimeListener() {

            @Override
            public void onRefreshTime(TextView textView) {
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(textView.getContext(), LastUpdateTimeUtil.getInstance(BeautyActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.BEAUTYLIST.toString())));
            }
        });

        gridView.setPullLoadEnable(true);
        gridView.setPullRefreshEnable(true);
        // adapter holds the main feed and searchAdapter holds the keyword results. Each is wrapped
        // in a two-column GridAdapter, and click lookups go through realPos into the wrapped
        // adapter.
        adapter = new BelleAdapter(this);
        searchAdapter = new BelleAdapter(this);
        GridAdapter<BelleAdapter> gridAdapter = new GridAdapter<BelleAdapter>(this, adapter);
        gridAdapter.setNumColumns(2);
        gridAdapter.setOnItemClickListener(new GridAdapter.OnGridItemClickListener() {

            @Override
            public void onItemClick(int pos, int realPos) {
                BelleBean bean = adapter.getItem(realPos);
                Intent intent = new Intent(BeautyActivity.this, BelleBodyAct.class);
                intent.putExtra("uuid", bean.getUuid());
                // The request code comes from RequestCodeUtil for BelleBodyAct, so
                // onActivityResult can recognise the return and refresh the feed.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(BelleBodyAct.class));
            }
        });

        GridAdapter<BelleAdapter> listAdapter = new GridAdapter<BelleAdapter>(this, searchAdapter);
        listAdapter.setNumColumns(2);
        listAdapter.setOnItemClickListener(new GridAdapter.OnGridItemClickListener() {

            @Override
            public void onItemClick(int pos, int realPos) {
                BelleBean bean = searchAdapter.getItem(realPos);
                Intent intent = new Intent(BeautyActivity.this, BelleBodyAct.class);
                intent.putExtra("uuid", bean.getUuid());
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(BelleBodyAct.class));
            }
        });

        loadView = (LoadView) findViewById(R.id.load_voteview);
        // successed shows the list that belongs to the current searchTag. Every other status
        // (loading, errors, not_data) hides that same list, so the LoadView takes its place.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            public void OnStatusChanged(Status status) {
                switch (status) {
                    case successed:
                        if (searchTag == SearchTag.defaultTag) {
                            gridView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        if (searchTag == SearchTag.defaultTag) {
                            gridView.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // Retries whatever the current mode last requested: a full refresh in the feed, or the
        // same keyword in search mode.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (searchTag) {
                    case defaultTag:
                        onRefresh();
                        break;

                    default:
                        search();
                        break;
                }
            }
        });
        // The banner header is added to gridView before setAdapter, the order that older ListView
        // implementations require for header views.
        initBannerView();
        gridView.setAdapter(gridAdapter);
        listView.setAdapter(listAdapter);
    }

    /**
     * Every handler reports to this activity. shareHandler gets no need-login listener. The share
     * data is requested up front so a later tap on share can usually open the sheet without
     * waiting.
     */
    private void initData() {
        bannerHandler = new ResponseHandler(TAG_BANNER);
        bannerHandler.setOnFailedListener(this);
        bannerHandler.setOnSucceedListener(this);
        bannerHandler.setOnNeedLoginListener(this);

        refreshHandler = new ResponseHandler(TAG_REFRESH);
        refreshHandler.setOnFailedListener(this);
        refreshHandler.setOnSucceedListener(this);
        refreshHandler.setOnNeedLoginListener(this);

        loadMoreHandler = new ResponseHandler(TAG_LOADMORE);
        loadMoreHandler.setOnFailedListener(this);
        loadMoreHandler.setOnSucceedListener(this);
        loadMoreHandler.setOnNeedLoginListener(this);

        keywordsHandler = new ResponseHandler(TAG_KEYWORDS);
        keywordsHandler.setOnSucceedListener(this);
        keywordsHandler.setOnFailedListener(this);
        keywordsHandler.setOnNeedLoginListener(this);

        voteHandler=new ResponseHandler(TAG_VOTE);
        voteHandler.setOnNeedLoginListener(this);
        voteHandler.setOnSucceedListener(this);
        voteHandler.setOnFailedListener(this);


        shareHandler = new ResponseHandler(TAG_SHARE);
        shareHandler.setOnFailedListener(this);
        shareHandler.setOnSucceedListener(this);

        BelleBodyModel.obtainShareList(shareHandler);
    }

    /**
     * The banner and page 1 are requested together. Their results arrive separately under
     * TAG_BANNER and TAG_REFRESH.
     */
    private void onRefresh() {

        BelleBodyModel.obtainBelleBanner(bannerHandler);
        BelleBodyModel.obtainBelleList(refreshHandler, 1);
    }

    /**
     * The keyword is trimmed, so "  golf " is sent as "golf", and an all-space entry counts as
     * empty and only shows a tip. A real search switches to keywordSearch, turns off pull-up
     * loading because results are not paged, hides the grid and puts the LoadView in loading.
     */
    private void search() {
        String temp = text_search.getText().toString().trim();
        if (temp.length() > 0) {
            searchTag = SearchTag.keywordSearch;
            view_pupop.setVisibility(View.GONE);
            loadView.setStatus(Status.loading);
            gridView.setPullLoadEnable(false);
            gridView.setVisibility(View.GONE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(text_search.getApplicationWindowToken(), 0);
            }
            BelleBodyModel.keywordsSearch(keywordsHandler, temp);
        } else {
            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
        }
    }

    private InputMethodManager inputMethodManager;

    /**
     * super.onClick runs first, then the view id selects the action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back:

                // Hides the keyboard before finish so it does not stay open over the previous
                // screen.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(text_search.getApplicationWindowToken(), 0);
                }
                finish();
                break;
            case R.id.image_search:
                // Ignored while search results are showing; the bar is already open then.
                if (searchTag != SearchTag.keywordSearch) {
                    layout_search.setVisibility(View.VISIBLE);
                    view_pupop.setVisibility(View.VISIBLE);
                    text_search.setFocusable(true);
                    text_search.setFocusableInTouchMode(true);
                    text_search.requestFocus();
                    text_search.requestFocusFromTouch();
                    inputMethodManager.showSoftInput(text_search, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.image_share:
                // Looks for share data in memory first, then in the model cache, then on the
                // network. A shown obtainShareDialog tells the share callbacks that the user is
                // waiting and the sheet should open when data arrives.
                if (shareBean == null) {
                    shareBean = BelleBodyModel.getBelleListShareCache();
                }
                if (shareBean == null) {
                    obtainShareDialog = DialogUtil.createProgressDialog(this);
                    obtainShareDialog.show();
                    BelleBodyModel.obtainShareList(shareHandler);
                } else {
                    initShare();
                }
                break;
            // Clears the text but stays in the search input with the popup and keyboard up, unlike
            // btn_cancel, which leaves search mode.
            case R.id.image_cancel:
                text_search.setText("");
                view_pupop.setVisibility(View.VISIBLE);
                text_search.setFocusable(true);
                text_search.setFocusableInTouchMode(true);
                text_search.requestFocus();
                text_search.requestFocusFromTouch();
                inputMethodManager.showSoftInput(text_search, InputMethodManager.SHOW_FORCED);
                break;
            // Leaves search mode. successed is restored only when the feed actually holds data, so
            // an empty or failed feed keeps its LoadView state and the grid stays hidden. Pull-up
            // loading is re-enabled because search turned it off.
            case R.id.btn_cancel:
                searchTag = SearchTag.defaultTag;
                if (datas != null && datas.size() > 0) {
                    loadView.setStatus(Status.successed);
                }
                listView.setVisibility(View.GONE);
                layout_search.setVisibility(View.GONE);
                view_pupop.setVisibility(View.GONE);
                text_search.setText("");
                gridView.setPullLoadEnable(true);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(text_search.getWindowToken(), 0);
                }
                break;
        }
    }

    private void initShare() {
        ShareSDKUtil.showShare(this, shareBean.getTitle(), shareBean.getSummary(), shareBean.getImage(), shareBean.getUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent detail) {
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                if (text_search.getText().toString().trim().length() > 0) {
                    text_search.setText("");
                    layout_search.setVisibility(View.GONE);
                    view_pupop.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                searchTag = SearchTag.defaultTag;
                if (adapter.getCount() == 0) {
                    loadView.setStatus(Status.loading);
                    onRefresh();
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.firstRefresh();
                }
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(BelleBodyAct.class)) {
            if (resultCode == RESULT_OK) {
                if (text_search.getText().toString().trim().length() > 0) {
                    text_search.setText("");
                    layout_search.setVisibility(View.GONE);
                    view_pupop.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                searchTag = SearchTag.defaultTag;
                if (adapter.getCount() == 0) {
                    loadView.setStatus(Status.loading);
                    onRefresh();
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.firstRefresh();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, detail);
    }

    /**
     * With a non-empty cached list, it shows that list and any cached banners at once, sets page
     * to 2, and still refreshes in the background. With no cache, the LoadView shows loading until
     * the refresh answers.
     */
    private void setCache() {
        ArrayList<BelleBean> list = BelleBodyModel.getBelleListCache();
        if (list != null && list.size() > 0) {
            ArrayList<BannerBean> bannerBeans = BelleBodyModel.getBelleBannerCache();
            if (bannerBeans != null && bannerBeans.size() > 0) {
                initBannerData(bannerBeans);
            }
            page =2;
            datas = list;
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
            gridView.firstRefresh();
            onRefresh();
        } else {
            loadView.setStatus(Status.loading);
            onRefresh();
        }
    }

    /**
     * A refresh failure only toasts while the adapter has data. With nothing shown, the LoadView
     * shows data_error for a nonzero resultCode and network_error for 0, unless it already reached
     * successed.
     */
    @Override
    public void onFailed(String tag, int resultCode, Object obj) {
        if (tag.equals(TAG_REFRESH)) {
            gridView.stopRefresh();
            gridView.setPullRefreshEnable(false);
            if (adapter.getDatas() != null) {
                ToastUtil.show(R.string.servererrortips);
            } else if (adapter.getCount() > 0) {
                ToastUtil.show(R.string.servererrortips);
            } else {
                if (loadView.getStatus() != Status.successed) {
                    loadView.setStatus(resultCode != 0 ? Status.data_error : Status.network_error);
                }
            }
        } else if (TAG_BANNER.equals(tag)) {
            // Falls back to the cached banners. initBannerData hides the banner when that cache is
            // null or empty.
            ArrayList<BannerBean> list = BelleBodyModel.getBelleBannerCache();
            initBannerData(list);
        } else if (tag.equals(TAG_LOADMORE)) {
            gridView.stopLoadMore();
            ToastUtil.show(R.string.servererrortips);
        } else if (TAG_VOTE.equals(tag)) {
            if(voteDialog!=null&&voteDialog.isShowing()){
                voteDialog.dismiss();
            }
            // The failure text is looked up by the result code turned into a string, so each code
            // maps to its own message resource.
            BelleVoteToast.makeTextVote(BeautyActivity.this, ResourcesUtils.getString(resultCode + ""), "", "").show();
        } else if (TAG_KEYWORDS.equals(tag)) {
            // Uses the same mapping as a refresh failure: 0 gives network_error, any other code
            // gives data_error.
            if (loadView.getStatus() != Status.successed) {
                loadView.setStatus(resultCode != 0 ? Status.data_error : Status.network_error);
            }
        } else if (TAG_SHARE.equals(tag)) {
            // A failed share request still tries the cache and opens the share sheet if the user
            // is waiting on the progress dialog; with no cache it only closes the dialog.
            shareBean = BelleBodyModel.getBelleListShareCache();
            if (obtainShareDialog != null && obtainShareDialog.isShowing()) {
                obtainShareDialog.dismiss();
                obtainShareDialog = null;
                if (shareBean != null) {
                    initShare();
                }
            }
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object obj) {
        // The update time is saved even for cache hits. Cached refresh results are otherwise
        // ignored, because setCache already showed the cache. Status changes only from loading, so
        // a pull-to-refresh over a shown feed never switches the LoadView.
        if (TAG_REFRESH.equals(tag)) {
            gridView.setPullRefreshEnable(false);
            gridView.stopRefresh();
            LastUpdateTimeUtil.getInstance(BeautyActivity.this).saveTime(AppConstant.LastUpdateTimeKey.BEAUTYLIST.toString(), System.currentTimeMillis());
            if (!isCache) {
                ArrayList<BelleBean> list = (ArrayList<BelleBean>) obj;
                if (list != null && list.size() != 0) {
                    if (loadView.getStatus().equals(Status.loading)) {
                        loadView.setStatus(Status.successed);
                    }
                    // Page 1 was just loaded, so the next load-more asks for page 2.
                    page = 2;
                    datas = list;
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                } else if (loadView.getStatus().equals(Status.loading)) {
                    loadView.setStatus(Status.not_data);
                }
            }
        } else if (TAG_BANNER.equals(tag)) {
            ArrayList<BannerBean> bannerBeans=(ArrayList<BannerBean>)obj;
            initBannerData(bannerBeans);
        } else if (TAG_LOADMORE.equals(tag)) {
            ArrayList<BelleBean> list = (ArrayList<BelleBean>) obj;
            // A non-empty page is appended and moves the counter on: after page 2 arrives, page
            // becomes 3. An empty page leaves page unchanged and only reports that there is no
            // more.
            if (list != null && list.size() != 0) {
                page++;
                adapter.addDatas(list);
                adapter.notifyDataSetChanged();
                gridView.stopLoadMore();
            } else {
                ToastUtil.show(getString(R.string.no_more), ToastUtil.LENGTH_SHORT);
                gridView.stopLoadMore();
            }
        } else if (TAG_KEYWORDS.equals(tag)) {
            ArrayList<BelleBean> list = (ArrayList<BelleBean>) obj;
            // Results replace, not append to, the previous search list. An empty result shows
            // not_data with a no-match message, but only while the LoadView is still loading.
            if (list != null && list.size() != 0) {
                if (loadView.getStatus().equals(Status.loading)) {
                    loadView.setStatus(Status.successed);
                }
                searchAdapter.setDatas(list);
                searchAdapter.notifyDataSetChanged();
            } else {
                if (loadView.getStatus().equals(Status.loading)) {
                    loadView.setStatus(Status.not_data);
                    loadView.getDataTipsView().setText(getString(R.string.the_content_of_no_match_to_your_search_please_input_keywords_again));
                }
            }
        } else if (TAG_VOTE.equals(tag)) {
            if(voteDialog!=null&&voteDialog.isShowing()){
                voteDialog.dismiss();
            }
            PokkaBean voteobj = (PokkaBean) obj;
            // Updates the entry whose uuid matches beauty_uuid, stopping at the first match in
            // each list. The search list is touched only in search mode, and the feed copy is
            // always updated, so both views agree after leaving search.
            if (voteobj != null && voteobj.getPokka() != null) {
                int surplus_votes;
                surplus_votes = voteobj.getPokka().getSurplus_votes();
                BelleVoteToast.makeTextVote(BeautyActivity.this, getString(R.string.you_can_also_cast), String.valueOf(surplus_votes), getString(R.string.ticket_end)).show();
                if (searchTag == SearchTag.keywordSearch) {
                    for (int i = 0; i < searchAdapter.getCount(); i++) {
                        BelleBean bean = searchAdapter.getDatas().get(i);
                        if (bean.getUuid().equals(voteobj.getPokka().getBeauty_uuid())) {
                            bean.setVote_count(voteobj.getPokka().getVote_count());
                            bean.setVote_state(voteobj.getPokka().getVote_state());
                            bean.setSurplus_votes(surplus_votes);
                            searchAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                for (int i = 0; i < adapter.getCount(); i++) {
                    BelleBean bean = adapter.getDatas().get(i);
                    if (bean.getUuid().equals(voteobj.getPokka().getBeauty_uuid())) {
                        bean.setVote_count(voteobj.getPokka().getVote_count());
                        bean.setVote_state(voteobj.getPokka().getVote_state());
                        bean.setSurplus_votes(surplus_votes);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (TAG_SHARE.equals(tag)) {
            // A null body is stored as is, and then the sheet is not opened even if the user was
            // waiting.
            shareBean = (BelleListShareBean) obj;
            if (obtainShareDialog != null && obtainShareDialog.isShowing()) {
                obtainShareDialog.dismiss();
                obtainShareDialog = null;
                if (shareBean != null) {
                    initShare();
                }
            }
        }
    }

    /**
     * Logged-out users get a non-cancelable dialog whose confirm opens LoginPassActivity with its
     * request code, so onActivityResult refreshes after login. Logged-in users get a progress
     * dialog that the vote callbacks or onNeedLogin dismiss.
     */
    public void belleVote(String uuid) {
        if (!MyInfoModel.getInstance().isLogin()) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BeautyActivity.this);
            sweetAlertDialog.setTitleText(getString(R.string.tips));
            sweetAlertDialog.setContentText(getString(R.string.After_logging_in_to_vote));
            sweetAlertDialog.setConfirmText(getString(R.string.login));
            sweetAlertDialog.setCancelText(getString(R.string.cancel));
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    Intent intent = new Intent(BeautyActivity.this, LoginPassActivity.class);
                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                }
            });
            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            });

            sweetAlertDialog.show();
        } else {
            voteDialog = DialogUtil.createProgressDialog(this);
            voteDialog.show();
            BelleBodyModel.voteBelle(voteHandler, uuid);
        }
    }

    private void initBannerView() {
        // The banner layout is inflated without a parent and added as the grid header. The
        // fragment is then looked up by id through the support fragment manager.
        bannerView = (FrameLayout) inflater.inflate(R.layout.banner_beauty, null);
        gridView.addHeaderView(bannerView);
        bannerFragment = (BannersFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_beauty_banner);
    }

    /**
     * The list is passed to the fragment even when null or empty; in that case the banner is
     * hidden instead of being left blank. The grid is invalidated when the banner appears so the
     * header redraws.
     */
    void initBannerData(ArrayList<BannerBean> list) {
        bannerFragment.refreshData("美女", list);
        if (list == null || list.size() == 0) {
            bannerFragment.setVisiable(false);
        } else {
            bannerFragment.setVisiable(true);
            gridView.invalidate();
        }
    }


    /**
     * The clear icon is visible only while the field has at least one character. The other two
     * callbacks do nothing.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() > 0) {
                edit_btn_cancel.setVisibility(View.VISIBLE);
            } else {
                edit_btn_cancel.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
