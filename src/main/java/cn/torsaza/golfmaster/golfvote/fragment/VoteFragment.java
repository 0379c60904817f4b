/*
 * Shows a ranked list of courses to vote on for one vote type, and lets the user refresh, page,
 * search by keyword, vote and share. onActivityCreated picks the type from the intent or a deep
 * link and starts a location lookup. That lookup's callback calls onRefresh, which loads page one
 * plus the top-five list into voteBean and the adapter; onLoadMore then appends later pages. A
 * keyword search swaps the adapter contents until the search field is cleared, when the cached
 * voteBean is shown again. A successful vote patches the matching course in place through
 * refreshData. List, search and vote requests are tagged with the fragment so that onStop can
 * cancel them.
 */
package cn.torsaza.golfmaster.golfvote.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.golfvote.adapter.VoteListAdapter;
import cn.torsaza.golfmaster.golfvote.bean.PokkaBean;
import cn.torsaza.golfmaster.golfvote.bean.VoteBean;
import cn.torsaza.golfmaster.golfvote.bean.VoteCourseBean;
import cn.torsaza.golfmaster.golfvote.bean.VoteType;
import cn.torsaza.golfmaster.golfvote.views.VoteList;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

/**
 * Serves as its own pull-to-refresh, refresh-time, item-click and adapter vote listener. The list
 * and adapter therefore call straight back into onRefresh, onLoadMore, onRefreshTime, onItemClick
 * and onCallThrow.
 */
public class VoteFragment extends StatFragment implements AdapterView.OnItemClickListener,
        IXListViewListener, RefreshTimeListener,VoteListAdapter.VoteAdapterCallback {

    /**
     * Intent extra key for a serialized VoteType; a deep-link pokka_type query parameter takes
     * precedence over it.
     */
    public static final String INTENT_VOTE_TYPE = "voteType";

    private final String TAG = VoteFragment.class.getSimpleName();

    /**
     * Its type string is sent as pokka_type on every request, and its title and rules fill the
     * header and the rules page. It is set in onActivityCreated and read without null checks
     * everywhere else.
     */
    private VoteType votetype;

    /**
     * Shown only while share info is being fetched; refreshShare's onFinish dismisses it and sets
     * it back to null.
     */
    private Dialog loadingDialog;
    /**
     * Progress dialog for a vote request; onNeedLogin also dismisses it so it does not stay behind
     * the login prompt.
     */
    private Dialog voteDialog;
    private ImageView edit_btn_cancel;
    private EditText text_search;
    private LoadView loadView;
    /**
     * 列表
     */
    private VoteList lv_news;

    /**
     * 列表适配器
     */
    private VoteListAdapter adapter;

    /**
     * Last keyword passed to keywordsSearch, reused when reload is tapped in keyword mode.
     */
    private String searchContent;

    /**
     * Tells which data the list shows; the reload button, the text watcher and refreshData branch
     * on it.
     */
    private SearchTag searchTag = SearchTag.defaultTag;

    public enum SearchTag {
        defaultTag,
        keywordSearch
    }

    /**
     * Coordinates from the last location lookup, 0 until one returns a result. They are sent with
     * list requests and appended to share URLs.
     */
    private double longitude,latitude;

    /**
     * Next page for onLoadMore. onRefresh always fetches page 1, so a successful refresh resets
     * this to 2; it only grows when a page actually returns courses.
     */
    private int page = 2;

    /**
     * Result of the last onRefresh (top five plus first page). It is kept so that clearing the
     * search can restore the list and votes can patch counts.
     */
    private VoteBean voteBean;

    /**
     * Fetched on the first share tap and reused for later taps.
     */
    private Share shareInfo = null;

    private ImageView ibtn_share,im_web_click;

    /**
     * A string tag rather than the fragment, so cancelTag(this) in onStop does not cancel the
     * share request.
     */
    private static final String TAG_VOTE_SHARE = "share";

    /**
     * Appends the current coordinates as query parameters, writes the URL back into the share
     * object, then opens the share sheet. Because the parameters start with "&", the base URL
     * needs an existing query string. Example: "…?id=1" with longitude 121.5 and latitude 31.2
     * becomes "…?id=1&longitude=121.5&latitude=31.2". A null share object only shows a no-share
     * tip.
     */
    private void initShareData(Share shareInfo) {
        if (shareInfo == null) {
            ToastUtil.show(getString(R.string.tips_no_share));
            return;
        }
        StringBuilder sb = new StringBuilder(shareInfo.getUrl());
        sb.append("&longitude=");
        sb.append(longitude);
        sb.append("&latitude=");
        sb.append(latitude);
        shareInfo.setUrl(sb.toString());
        ShareSDKUtil.showShare(getActivity(),shareInfo.getTitle(),shareInfo.getSummary(),shareInfo.getImage(),shareInfo.getUrl());
    }

    /**
     * Runs when a request reports that login is needed. It first clears the vote dialog and both
     * list spinners, then shows a prompt that cannot be dismissed by back. The cancel-side button
     * opens the login page for a result (handled in onActivityResult). The confirm-side button
     * just refreshes again.
     */
    public void onNeedLogin() {
        if (voteDialog != null && voteDialog.isShowing()) {
            voteDialog.dismiss();
        }
        lv_news.stopRefresh();
        lv_news.stopLoadMore();
        SweetAlertDialog swDialog = new SweetAlertDialog(getActivity());
        swDialog.setTitleText(getActivity().getString(R.string.tips));
        swDialog.setContentText(getActivity().getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
        swDialog.setCancelText(getActivity().getString(R.string.Log_back_in));
        swDialog.setConfirmText(getActivity().getString(R.string.cancel));
        swDialog.setCancelable(false);
        swDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Intent intent = new Intent(getActivity(), LoginPassActivity.class);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        });
        swDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                onRefresh();
            }
        });
        swDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The intent extra comes first. Deep-link data with a non-empty pokka_type replaces it,
        // and an optional url parameter is also opened in the web activity.
        votetype = (VoteType) getActivity().getIntent().getSerializableExtra(INTENT_VOTE_TYPE);
        //获取自定义scheme 跳转
        if(getActivity().getIntent().getData() != null && !StringUtil.isNullOrEmpty(getActivity().getIntent().getData().getQueryParameter("pokka_type"))) {
            //determine the type
            votetype = VoteType.getValue(getActivity().getIntent().getData().getQueryParameter("pokka_type"));
            String url = getActivity().getIntent().getData().getQueryParameter("url");
            if(!StringUtil.isNullOrEmpty(url)) {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                intent.putExtra("web_url", url);
                getActivity().startActivity(intent);
            }
        }
        // The location callback triggers the first onRefresh. The title line below needs a
        // non-null vote type from one of the two sources.
        refreshLocation();
        TextView tv_title = (TextView)getView().findViewById(R.id.tv_title);
        tv_title.setText(votetype.titleResId);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_vote, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_back_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ibtn_share = (ImageView)view.findViewById(R.id.ibtn_share);
        ibtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches share info behind a progress dialog, and refreshShare's
                // success path opens the share sheet; later taps use the cached object directly.
                if (shareInfo == null) {
                    loadingDialog = DialogUtil.createProgressDialog(getActivity());
                    loadingDialog.show();
                    refreshShare();
                } else {
                    initShareData(shareInfo);
                }
            }
        });
        im_web_click = (ImageView)view.findViewById(R.id.im_web_click);
        im_web_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                // The rules page gets its title resource id and URL from the vote type.
                intent.putExtra("title",votetype.titleResId);
                intent.putExtra("web_url",votetype.rules);
                startActivity(intent);
            }
        });
        edit_btn_cancel = (ImageView)view.findViewById(R.id.image_cancel);
        edit_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.getInstance().cancelTag(this);
                // Clearing the text fires textWatcher, which switches the list back to the default
                // data.
                text_search.setText(null);
            }
        });
        text_search = (EditText) view.findViewById(R.id.edit_vote_search);
        // The watcher's reset logic keys off the clear button's visibility, which it also toggles.
        text_search.addTextChangedListener(textWatcher);
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        lv_news = (VoteList) view.findViewById(R.id.lv_votelist);
        loadView = (LoadView) view.findViewById(R.id.load_voteview);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Only these two statuses change list visibility; error and no-data states leave
                // it as it was.
                switch (status) {
                    case successed:
                        lv_news.setVisibility(View.VISIBLE);
                        break;
                    case loading:
                        lv_news.setVisibility(View.GONE);
                        break;
                }
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In default mode, positive coordinates trigger a direct refresh. A zero or
                // negative coordinate instead redoes the location lookup, whose callback
                // refreshes. In keyword mode the last keyword is searched again, or a tip is shown
                // if there is none.
                switch (searchTag) {
                    case defaultTag:
                        loadView.setStatus(LoadView.Status.loading);
                        if(longitude > 0 && latitude > 0){
                            onRefresh();
                        }else{
                            refreshLocation();
                        }
                        break;
                    case keywordSearch:
                        if (searchContent != null && searchContent.length() > 0) {
                            keywordsSearch(searchContent);
                        } else {
                            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
                        }
                        break;
                }
            }
        });
        // Passing this makes the adapter report vote taps to onCallThrow.
        adapter = new VoteListAdapter(getActivity(),this);
        lv_news.setAdapter(adapter);
        lv_news.setXListViewListener(this);
        lv_news.setPullRefreshEnable(true);
        lv_news.setPullLoadEnable(true);
        lv_news.setRefreshTimeListener(this);
        lv_news.setOnItemClickListener(this);

        // Starts in loading, which hides the list until the first refresh marks success.
        loadView.setStatus(LoadView.Status.loading);
    }

    /**
     * Fetches the share payload for the current vote type. On success it caches the payload and
     * opens the share sheet; on error it shows a toast. A login-needed response is ignored here.
     * onFinish closes the progress dialog in every outcome.
     */
    private void refreshShare() {
        GetRequest<BaseResponse<Share>> getRequest = OkGo.get(NetworkConstant.API_URL + "/v1/booking/courses/top_100_share");
        getRequest.tag(TAG_VOTE_SHARE).params("pokka_type", votetype.type);

        getRequest.execute(new JsonCallback<BaseResponse<Share>>() {
            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(R.string.servererrortips);
            }

            @Override
            public void onSuccess(Response<BaseResponse<Share>> response) {
                shareInfo = response.body().data;
                initShareData(shareInfo);
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

        });
    }

    /**
     * Shows the clear button while there is text. When the text becomes empty and the button was
     * visible, the field has just gone from text to empty. In that case it restores default mode:
     * pull gestures come back, the load view is marked successful, and the cached voteBean is
     * shown again. The visibility check keeps this reset from repeating on an already empty field.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() > 0) {
                edit_btn_cancel.setVisibility(View.VISIBLE);
            } else {
                if (edit_btn_cancel.getVisibility() == View.VISIBLE) {
                    //重置
                    lv_news.setPullRefreshEnable(true);
                    lv_news.setPullLoadEnable(true);
                    //重可以置加载
                    edit_btn_cancel.setVisibility(View.GONE);

                    //重刷新成功
                    loadView.setStatus(LoadView.Status.successed);

                    //重新设置默认搜索
                    searchTag = SearchTag.defaultTag;

                    if (voteBean != null) {
                        adapter.setVoteList( voteBean.getTop_five_courses(),voteBean.getCourses());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * 搜索
     */
    private void search() {
        // Trimmed, so input made only of spaces counts as empty.
        String keywords = text_search.getText().toString().trim();

        if (keywords.length() > 0) {
            keywordsSearch(keywords);
            //收起软键盘
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(text_search.getWindowToken(), 0);
        } else {
            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
        }
    }

    /**
     * Switches to keyword mode before the request, so reload and refreshData already follow the
     * search while it is in flight.
     */
    private void keywordsSearch(String content) {

        searchContent = content;
        searchTag = SearchTag.keywordSearch;

        loadView.setVisibility(View.VISIBLE);
        loadView.setStatus(LoadView.Status.loading);

        GetRequest<BaseResponse<ArrayList<VoteCourseBean>>> getRequest = OkGo.get(NetworkConstant.API_URL + "/v1/booking/courses/pokka_search");
        getRequest.tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid",
                        MyInfoModel.getInstance().getMyId())
                .params("token",
                        MyInfoModel.getInstance().getToken())
                .params("pokka_type", votetype.type)
                .params("keywords", content);

        getRequest.execute(new JsonCallback<BaseResponse<ArrayList<VoteCourseBean>>>() {
            @Override
            public void onNeedLogin() {
                VoteFragment.this.onNeedLogin();
            }

            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<VoteCourseBean>>> response) {
                ArrayList<VoteCourseBean> courseBeen = response.body().data;
                if (courseBeen == null || courseBeen.size() == 0) {
                    // An empty result shows the no-match view only while loading; otherwise
                    // whatever is displayed stays.
                    if (loadView.getStatus().equals(LoadView.Status.loading)) {
                        loadView.setStatus(LoadView.Status.not_data);
                        loadView.getDataTipsView().setText(R.string.the_content_of_no_match_to_your_search_please_input_keywords_again);
                    }
                }else{
                    if (loadView.getStatus().equals(LoadView.Status.loading)) {
                        loadView.setStatus(LoadView.Status.successed);
                    }
                    // Pull refresh and load more both fetch the default list, so they stay off
                    // while search results are shown. The text watcher turns them back on.
                    lv_news.setPullRefreshEnable(false);
                    lv_news.setPullLoadEnable(false);
                    // A null top-five part means search results show without the ranking section.
                    adapter.setVoteList(null, courseBeen);
                    lv_news.stopRefresh();
                }
            }

            @Override
            public void onError(int code, String message) {
                // The error view appears only if nothing has loaded successfully; otherwise the
                // failure is silent.
                if(loadView.getStatus() != LoadView.Status.successed){
                    loadView.setStatus(LoadView.Status.network_error);
                }
            }
        });

    }

    /**
     * A null location result keeps the previous coordinates (0 at first), and onRefresh still
     * runs.
     */
    private void refreshLocation(){
        //注意这里longitude经度,latitude纬度
        TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {
            @Override
            public void refreshLocation(TencentMapLocation mapLocation) {
                if(mapLocation != null){
                    longitude = mapLocation.getResult().getLocation().getLng();
                    latitude = mapLocation.getResult().getLocation().getLat();
                }
                onRefresh();
            }
        });
    }
    /**
     * Adapter callback for a vote on the given course uuid. If the user is not logged in, it only
     * shows a login dialog. Otherwise it posts the vote behind a progress dialog. On success it
     * reports the remaining votes and patches the lists; onFinish closes the dialog.
     */
    @Override
    public void onCallThrow(String vote_uuid) {
        if (!MyInfoModel.getInstance().isLogin()) {
            DialogUtil.showLoginDialog(getActivity(), getActivity().getString(R.string.After_logging_in_to_vote), false);
            return;
        }
        voteDialog = DialogUtil.createProgressDialog(getActivity());
        voteDialog.show();

        PostRequest<BaseResponse<PokkaBean>> postRequest = OkGo.post(NetworkConstant.API_URL + "/v1/booking/courses/pokka_vote");
        postRequest.tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid",
                        MyInfoModel.getInstance().getMyId())
                .params("token",
                        MyInfoModel.getInstance().getToken())
                .params("course_uuid", vote_uuid)
                .params("pokka_type", votetype.type);

        postRequest.execute(new JsonCallback<BaseResponse<PokkaBean>>() {
            @Override
            public void onNeedLogin() {
                VoteFragment.this.onNeedLogin();
            }

            @Override
            public void onSuccess(Response<BaseResponse<PokkaBean>> response) {
                PokkaBean pokkaItem = response.body().data;
                // Without a pokka payload nothing is shown or updated.
                if(pokkaItem == null || pokkaItem.getPokka() == null){
                    return;
                }
                int less = pokkaItem.getPokka().getSurplus_votes();
                ToastUtil.showVote(getActivity().getString(R.string.you_can_also_cast), String.valueOf(less), getActivity().getString(R.string.ticket_end));
                //投票成功刷新票数
                refreshData(pokkaItem);
            }

            @Override
            public void onError(int code, String message) {
                // Three specific server codes each get their own vote message. Any other code
                // shows the server's message if it is non-empty, or else a generic server error.
                if (code == 30123) {
                    ToastUtil.showVote(getString(R.string.Ticket_out_try_again_later),"","");
                } else if (code == 30122) {
                    ToastUtil.showVote(getString(R.string.You_had_voted_today_already),"","");
                } else if (code == 30126) {
                    ToastUtil.showVote(getString(R.string.status_30126),"","");
                }else if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                } else {
                    ToastUtil.show(R.string.servererrortips);
                }
            }

            @Override
            public void onFinish() {
                if (voteDialog != null && voteDialog.isShowing()) {
                    voteDialog.dismiss();
                }
            }

        });
    }

    /**
     * When login returns and the user is logged in, any search text is cleared first. That clear
     * fires the watcher, which marks success, so loading is set after it and then the list is
     * refreshed with the new credentials. When a detail page returns RESULT_OK with a PokkaBean
     * under "bean", the lists are patched with its counts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录返回
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
            if (MyInfoModel.getInstance().isLogin()) {
                if(text_search.getText().toString().trim().length() > 0){
                    text_search.setText(null);
                }
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        }else if(requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ActivitiesActivity.class) && resultCode == Activity.RESULT_OK){
            PokkaBean bean = (PokkaBean)data.getSerializableExtra("bean");
            if(bean != null && bean.getPokka() != null){
                refreshData(bean);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据指定列表刷新数据
     * @param pokkaItem
     */
    private void refreshData(PokkaBean pokkaItem){
        //一 . 优先刷新排名榜数据，指定ID
        for (int i = 0 ;voteBean != null && i< voteBean.getTop_five_courses().size(); i++)  {
            VoteCourseBean vote = voteBean.getTop_five_courses().get(i);
            if(vote.getUuid().equals(pokkaItem.getPokka().getPokka_uuid())){
                vote.setVote_count(pokkaItem.getPokka().getVote_count());
                vote.setVote_state(pokkaItem.getPokka().getVote_state());
                vote.setSurplus_votes(pokkaItem.getPokka().getSurplus_votes());
                break;
            }
        }
        //二 . 刷新全部课程列表
        for (int i = 0;voteBean != null && i< voteBean.getCourses().size(); i++)  {
            VoteCourseBean vote = voteBean.getCourses().get(i);
            if(vote.getUuid().equals(pokkaItem.getPokka().getPokka_uuid())){
                vote.setVote_count(pokkaItem.getPokka().getVote_count());
                vote.setVote_state(pokkaItem.getPokka().getVote_state());
                vote.setSurplus_votes(pokkaItem.getPokka().getSurplus_votes());
                break;
            }
        }
        //三 . 刷新搜索列表
        switch (searchTag){
            case keywordSearch:
                for (int i = 0 ;i< adapter.getVoteBeans().size(); i++){
                    VoteCourseBean vote = adapter.getVoteBeans().get(i);
                    if(vote.getUuid().equals(pokkaItem.getPokka().getPokka_uuid())){
                        vote.setVote_count(pokkaItem.getPokka().getVote_count());
                        vote.setVote_state(pokkaItem.getPokka().getVote_state());
                        vote.setSurplus_votes(pokkaItem.getPokka().getSurplus_votes());
                        break;
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onRefreshTime(TextView view) {
        // Shows the time that onRefresh's onFinish saves under this class's canonical name.
        view.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(),LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(VoteFragment.class.getCanonicalName())));
    }

    /**
     * Always fetches page 1 with the type and coordinates, adding credentials when logged in.
     * Success replaces voteBean and the adapter contents and resets page. On error, existing data
     * only gets a toast; with no data the error view appears. onFinish stops the spinner and
     * records the update time whatever the outcome.
     */
    @Override
    public void onRefresh() {
        HttpParams params = new HttpParams();
        params.put("pokka_type", votetype.type);
        params.put("page",1);
        params.put("longitude",longitude);
        params.put("latitude",latitude);
        if (MyInfoModel.getInstance().isLogin()) {
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
            params.put("token", MyInfoModel.getInstance().getToken());
        }
        GetRequest<BaseResponse<VoteBean>> getRequest = OkGo.get(NetworkConstant.API_URL + "/v1/booking/courses/pokka_list_and_top_five");
        getRequest.tag(this).params(params);
        getRequest.execute(new JsonCallback<BaseResponse<VoteBean>>() {
            @Override
            public void onNeedLogin() {
                VoteFragment.this.onNeedLogin();
            }

            @Override
            public void onSuccess(Response<BaseResponse<VoteBean>> response) {
                // Assigned before the null check, so a null response also drops the cached data,
                // and a later error then shows the error view.
                voteBean = response.body().data;
                if(voteBean == null){
                    if (loadView.getStatus().equals(LoadView.Status.loading)) {
                        loadView.setStatus(LoadView.Status.not_data);
                    }
                    return;
                }
                if (loadView.getStatus().equals(LoadView.Status.loading)) {
                    loadView.setStatus(LoadView.Status.successed);
                }
                page = 2;
                adapter.setVoteList( voteBean.getTop_five_courses(),voteBean.getCourses());
            }

            @Override
            public void onError(int code, String msg) {
                //已有数据时只提示错误
                if (voteBean != null) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    loadView.setStatus(LoadView.Status.network_error);
                }
            }

            @Override
            public void onFinish() {
                lv_news.stopRefresh();
                LastUpdateTimeUtil.getInstance(getActivity()).saveTime(VoteFragment.class.getCanonicalName(),System.currentTimeMillis());
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The first three top-five uuids are joined with commas, e.g. a, b, c gives "a,b,c", and
        // sent as exclude_ranking_uuid. With fewer than three entries, or no voteBean, the value
        // stays null.
        ArrayList<VoteCourseBean> beans = voteBean == null ? null : voteBean.getTop_five_courses();
        String topFive = null;
        if(beans != null && beans.size() >= 3){
            StringBuilder sb = new StringBuilder();
            sb.append(beans.get(0).getUuid());
            sb.append(",");
            sb.append(beans.get(1).getUuid());
            sb.append(",");
            sb.append(beans.get(2).getUuid());
            topFive = sb.toString();
        }
        HttpParams params = new HttpParams();
        params.put("pokka_type", votetype.type);
        params.put("page", page);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("exclude_ranking_uuid", topFive);
        if (MyInfoModel.getInstance().isLogin()) {
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
            params.put("token", MyInfoModel.getInstance().getToken());
        }
        GetRequest<BaseResponse<VoteBean>> getRequest = OkGo.get(NetworkConstant.API_URL + "/v1/booking/courses/pokka_list_and_top_five");
        getRequest.tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params);

        getRequest.execute(new JsonCallback<BaseResponse<VoteBean>>() {
            @Override
            public void onNeedLogin() {
                VoteFragment.this.onNeedLogin();
            }

            @Override
            public void onSuccess(Response<BaseResponse<VoteBean>> response) {
                VoteBean t = response.body().data;
                // An empty page shows "no more" and leaves page unchanged. A page with courses is
                // appended, and page advances, so a successful page 2 makes the next call ask for
                // 3.
                if (t == null || t.getCourses().size() == 0) {
                    ToastUtil.show(VoteFragment.this.getActivity().getString(R.string.no_more));
                }else{
                    page++;
                    adapter.addVoteBeans(t.getCourses());
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(R.string.servererrortips);
            }

            @Override
            public void onFinish() {
                lv_news.stopLoadMore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only VoteCourseBean items open a detail page; other item types are ignored.
        if(parent.getAdapter().getItem(position) instanceof VoteCourseBean){
            VoteCourseBean bean = (VoteCourseBean)parent.getAdapter().getItem(position);
            startCourseDetail(bean.getCourse_detail_url());
        }
    }
    /**
     * 打开详情
     */
    private void startCourseDetail(String detailUrl){
        Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
        intent.putExtra("web_url", detailUrl);
        startActivityForResult(intent,RequestCodeUtil.getInstance().obtainRequestCode(ActivitiesActivity.class));
    }
    @Override
    public void onStop() {
        // Cancels list, search and vote requests tagged with this fragment; the share request uses
        // its own string tag.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "\u4f70\u4f73\u6295\u7968_\u6295\u7968";
    }
}
