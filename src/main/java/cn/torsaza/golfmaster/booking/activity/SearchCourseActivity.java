/*
 * Lets the user find golf courses either by typing a keyword or by tapping one of up to six
 * server-supplied tags, then lists the matches in a pinned-header list and opens a course detail
 * screen when a course row is tapped. The searchTag field records the current mode; the reload
 * button, the back handler and the text watcher all read it to decide whether to repeat a search
 * or return to the tag and history panel. Keyword history lives in memory, newest first and capped
 * at twenty, and is loaded from shared preferences on first need and saved back as JSON in
 * onPause. Every request is tagged with the activity so that onStop can cancel any still pending,
 * and LoadView status changes decide which panels are shown.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.adapter.SearchCoursePinneHeaderAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.SearchTagbean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.NetWorkUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderListView;
import cn.torsaza.golfmaster.view.StretchScrollView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchCourseActivity extends StatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PinnedHeaderListView listView;
    private LoadView loadView;
    private ImageView image_clear;
    private EditText edit_search;
    private StretchScrollView scrollView;
    private TextView tv_tag1, tv_tag2, tv_tag3, tv_tag4, tv_tag5, tv_tag6;
    private TextView tv_search_tag;
    private SearchCoursePinneHeaderAdapter adapter;
    /**
     * Tag list from the last accepted tag_list response; it stays null until a response arrives
     * and may be set to null if the body carries no data.
     */
    private ArrayList<SearchTagbean> searchTagbeens;
    /**
     * Tag most recently tapped; the reload button reuses it, and the tag search success path reads
     * its label.
     */
    private SearchTagbean searchTagBean;
    /**
     * Last keyword sent by keywordsSearch, reused when the reload button is pressed in keyword
     * mode.
     */
    private String searchContent;
    private LayoutInflater inflater;
    private LinearLayout layout_search, layout_tip;
    private InputMethodManager inputMethodManager;
    private static final int MAX_HISTORYSEARCHKEYWORDS_SIZE = 20;
    /**
     * Null until it is parsed from preferences or the first keyword search runs; index 0 is the
     * newest keyword.
     */
    private ArrayList<String> historySearchKeywords;
    private TextView tipt_tv;
    private ImageView tip_icon;

    /**
     * defaultTag means the tag and history panel is showing, obtainTag means the tag list is being
     * fetched, and the other two values mean a tag or keyword result is showing.
     */
    public enum SearchTag {
        defaultTag, obtainTag, tagSearch, keywordSearch
    }

    private SearchTag searchTag = SearchTag.defaultTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        inflater = LayoutInflater.from(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initView must run first, because initData uses loadView and scrollView, which initView
        // looks up.
        initView();
        initData();
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        // Records one analytics event for this page, using the name from getPageName.
        MobclickAgent.onEventValue(this, "booking", map, 1);
    }

    private void initData() {
        loadView.setStatus(LoadView.Status.loading);
        searchTag = SearchTag.obtainTag;
        // The tag panel stays hidden until a tag list actually arrives, so the user sees only the
        // loader meanwhile.
        scrollView.setVisibility(View.GONE);
        OkGo.<BaseResponse<ArrayList<SearchTagbean>>>get(NetworkConstant.API_URL + "/v1/booking/courses/tag_list").tag(this)
                .execute(new JsonCallback<BaseResponse<ArrayList<SearchTagbean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<SearchTagbean>>> response) {
                        // A cached response is used only while no list is held yet; once tags are
                        // set, a later cached copy is ignored so it cannot overwrite them.
                        if (response.isFromCache() && searchTagbeens != null)
                            return;
                        loadView.setStatus(LoadView.Status.successed);
                        // The list is stored even when it is null, but the panel is only revealed
                        // and filled when data is present.
                        searchTagbeens = response.body().data;
                        if (searchTagbeens != null) {
                            scrollView.setVisibility(View.VISIBLE);
                            initTag(searchTagbeens);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // If tags were already shown from an earlier success, a failed fetch
                        // leaves them showing instead of switching to the network error view.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
        // History chips are built straight away, without waiting for the tag request to finish.
        initSearchHistory();
    }

    /**
     * The first three slots start INVISIBLE, so the first row keeps its spacing, and the last
     * three start GONE, so the second row takes no space until a fourth tag exists. With four
     * tags, slots one to four show text while five and six become INVISIBLE placeholders, keeping
     * the second row laid out like the first.
     */
    private void initTag(ArrayList<SearchTagbean> searchTags) {
        tv_tag1.setVisibility(View.INVISIBLE);
        tv_tag2.setVisibility(View.INVISIBLE);
        tv_tag3.setVisibility(View.INVISIBLE);
        tv_tag4.setVisibility(View.GONE);
        tv_tag5.setVisibility(View.GONE);
        tv_tag6.setVisibility(View.GONE);
        for (int i = 0; i < searchTags.size(); i++) {
            SearchTagbean searchTagbean = searchTags.get(i);
            switch (i) {
                case 0:
                    tv_tag1.setVisibility(View.VISIBLE);
                    tv_tag1.setText(searchTagbean.getTag());
                    // The bean is stored on the view so onClick can read back the tapped tag's
                    // uuid.
                    tv_tag1.setTag(searchTagbean);
                    tv_tag1.setOnClickListener(this);
                    break;
                case 1:
                    tv_tag2.setVisibility(View.VISIBLE);
                    tv_tag2.setText(searchTagbean.getTag());
                    tv_tag2.setTag(searchTagbean);
                    tv_tag2.setOnClickListener(this);
                    break;
                case 2:
                    tv_tag3.setVisibility(View.VISIBLE);
                    tv_tag3.setText(searchTagbean.getTag());
                    tv_tag3.setTag(searchTagbean);
                    tv_tag3.setOnClickListener(this);
                    break;
                case 3:
                    tv_tag4.setVisibility(View.VISIBLE);
                    tv_tag5.setVisibility(View.INVISIBLE);
                    tv_tag6.setVisibility(View.INVISIBLE);
                    tv_tag4.setText(searchTagbean.getTag());
                    tv_tag4.setTag(searchTagbean);
                    tv_tag4.setOnClickListener(this);
                    break;
                case 4:
                    tv_tag5.setVisibility(View.VISIBLE);
                    tv_tag5.setText(searchTagbean.getTag());
                    tv_tag5.setTag(searchTagbean);
                    tv_tag5.setOnClickListener(this);
                    break;
                case 5:
                    tv_tag6.setVisibility(View.VISIBLE);
                    tv_tag6.setText(searchTagbean.getTag());
                    tv_tag6.setTag(searchTagbean);
                    tv_tag6.setOnClickListener(this);
                    break;
                // Tags after the sixth are ignored, since there are only six slots.
                default:

                    break;
            }
        }
    }

    /**
     * Rebuilds the history chips. Preferences are read on each call, but the JSON is parsed only
     * while the in-memory list is null, so the in-memory list, which may hold unsaved searches,
     * takes precedence. The panel starts hidden and is shown only for a non-empty list.
     */
    private void initSearchHistory() {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this, "booking_sharedPreference");
        String jsonSearchKeywords = sharedPreferencesUtils.getString("search_keywords", null);
        layout_search.setVisibility(View.GONE);
        tv_search_tag.setVisibility(View.INVISIBLE);
        // When neither a saved string nor an in-memory list exists, there is nothing to build and
        // the panel stays hidden.
        if (jsonSearchKeywords != null || historySearchKeywords != null) {
            try {
                if (historySearchKeywords == null) {
                    historySearchKeywords = (ArrayList<String>) GsonUtil.fromJsonList(jsonSearchKeywords, String.class);
                }
                // The chip container is taken to be the first child of layout_search.
                LinearLayout ll_search_keywords = (LinearLayout) layout_search.getChildAt(0);
                // Old chips are removed first so that repeated calls do not add duplicates.
                ll_search_keywords.removeAllViewsInLayout();
                for (int i = 0; i < historySearchKeywords.size(); i++) {
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_search_history_item, null);
                    TextView tv_keywords = (TextView) view.findViewById(R.id.tv_keywords);
                    tv_keywords.setText(historySearchKeywords.get(i));
                    tv_keywords.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the text fires the text watcher with non-empty text, which
                            // shows the clear icon before the search starts.
                            String text = ((TextView) v).getText().toString();
                            edit_search.setText(text);
                            keywordsSearch(text);
                        }
                    });
                    ll_search_keywords.addView(view);
                }
                if (historySearchKeywords.size() > 0) {
                    tv_search_tag.setVisibility(View.VISIBLE);
                    layout_search.setVisibility(View.VISIBLE);
                    layout_search.invalidate();
                }
            } catch (Exception e) {
                // Any failure, such as malformed saved JSON, simply leaves the history panel
                // hidden.
                e.printStackTrace();
                tv_search_tag.setVisibility(View.INVISIBLE);
                layout_search.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        image_clear = (ImageView) findViewById(R.id.image_cancel);
        image_clear.setOnClickListener(this);
        edit_search = (EditText) findViewById(R.id.edit_search);
        scrollView = (StretchScrollView) findViewById(R.id.scrollView);
        tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
        tv_tag3 = (TextView) findViewById(R.id.tv_tag3);
        tv_tag4 = (TextView) findViewById(R.id.tv_tag4);
        tv_tag5 = (TextView) findViewById(R.id.tv_tag5);
        tv_tag6 = (TextView) findViewById(R.id.tv_tag6);

        tv_search_tag = (TextView) findViewById(R.id.tv_search_tag);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        listView = (PinnedHeaderListView) findViewById(R.id.listView);
        loadView = (LoadView) findViewById(R.id.loadview);
        layout_tip = (LinearLayout) findViewById(R.id.layout_tip);
        // The result list, loader and empty-result tip start hidden; initData then hides the tag
        // panel while it loads.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        layout_tip.setVisibility(View.GONE);
        tipt_tv = (TextView) findViewById(R.id.tip_tv);
        tip_icon = (ImageView) findViewById(R.id.tip_icon);
        adapter = new SearchCoursePinneHeaderAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button repeats whatever the current mode last did: the same tag
                // search, the tag list fetch, or the last keyword search.
                switch (searchTag) {
                    case tagSearch:  //标签搜索
                        if (searchTagBean != null) {
                            tagSearch(searchTagBean.getUuid());
                        }
                        break;
                    case obtainTag:
                    case defaultTag:
                        initData();
                        break;
                    default:
                        // In keyword mode with no stored keyword, nothing is sent and a toast asks
                        // for input.
                        if (searchContent != null && searchContent.length() > 0) {
                            keywordsSearch(searchContent);
                        } else {
                            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
                        }
                        break;
                }
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false and pass through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // successed only reveals the list. not_data hides every panel as well as the
                // reload controls. Every other status, loading included, hides the panels, shows
                // the tip and reload button, and closes the keyboard.
                switch (status) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        break;
                    case not_data:
                        listView.setVisibility(View.GONE);
                        layout_tip.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        findViewById(R.id.tv_tip).setVisibility(View.GONE);
                        findViewById(R.id.btn_reload).setVisibility(View.GONE);
                        break;
                    default:
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                        }
                        listView.setVisibility(View.GONE);
                        layout_tip.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_reload).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // textWatcher is a field initialised when the instance is built, so it already exists when
        // onCreate reaches this line.
        edit_search.addTextChangedListener(textWatcher);
    }

    /**
     * Records the keyword and mode, hides the panels, and fetches matching courses with caching
     * off. The history is updated at once, not in the callback, so the keyword is kept even if the
     * request fails.
     */
    private void keywordsSearch(String keywords) {
        searchContent = keywords;
        searchTag = SearchTag.keywordSearch;
        listView.setVisibility(View.GONE);
        layout_tip.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        loadView.setStatus(LoadView.Status.loading);
        OkGo.<BaseResponse<ArrayList<CourseBean>>>get(NetworkConstant.API_URL + "/v1/booking/courses/search").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("keywords", keywords)
                .execute(new JsonCallback<BaseResponse<ArrayList<CourseBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CourseBean>>> response) {
                        ArrayList<CourseBean> courseBeans = response.body().data;
                        // successed is set first so the status listener reveals the list before it
                        // is filled or emptied below.
                        loadView.setStatus(LoadView.Status.successed);
                        if (courseBeans != null && courseBeans.size() != 0) {
                            adapter.setCourseBeans(courseBeans);
                            // The label text is read from the edit box when the response arrives,
                            // not taken from the keywords argument.
                            adapter.setKeywords(getString(R.string.keywords_label), edit_search.getText().toString());
                        } else {
                            // On an empty result the list stays visible but is cleared, and the
                            // tip explains that nothing matched.
                            layout_tip.setVisibility(View.VISIBLE);
                            adapter.setCourseBeans(new ArrayList<CourseBean>());
                            tipt_tv.setText(getString(R.string.the_content_of_no_match_to_your_search_please_input_keywords_again));
                            tip_icon.setImageResource(R.drawable.ic_no_search);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        tipt_tv.setText(getString(R.string.the_content_of_no_match_to_your_search_please_input_keywords_again));
                        scrollView.setVisibility(View.GONE);
                        loadView.setStatus(LoadView.Status.data_error);
                        // The data_error status just set makes the listener hide layout_tip, so
                        // the tip must be shown again after that call; reversing these two lines
                        // would leave it hidden.
                        layout_tip.setVisibility(View.VISIBLE);
                        tip_icon.setImageResource(R.drawable.ic_no_search);
                        adapter.setCourseBeans(new ArrayList<CourseBean>());
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
        if (historySearchKeywords == null) {
            historySearchKeywords = new ArrayList<>();
        }
        // Removes the first earlier copy of the keyword so it moves to the front instead of
        // appearing twice; the break right after the removal ends the for-each before its iterator
        // can be used again.
        for (String string : historySearchKeywords) {
            if (string.equals(keywords)) {
                historySearchKeywords.remove(string);
                break;
            }
        }
        historySearchKeywords.add(0, keywords);
        // The list can grow by at most one per call, so removing index 20 keeps twenty entries.
        // Example: with twenty stored keywords, adding a new one gives twenty-one, and the oldest,
        // at index 20, is dropped.
        if (historySearchKeywords.size() > MAX_HISTORYSEARCHKEYWORDS_SIZE)
            historySearchKeywords.remove(MAX_HISTORYSEARCHKEYWORDS_SIZE);
    }

    /**
     * Like keywordsSearch, but it queries by tag uuid and leaves the keyword history and
     * searchContent untouched.
     */
    private void tagSearch(String tag) {
        searchTag = SearchTag.tagSearch;
        listView.setVisibility(View.GONE);
        // The loader is made visible here because clearing the search can set it to GONE, and
        // tagSearch may run straight from the tag panel.
        loadView.setVisibility(View.VISIBLE);
        layout_tip.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        loadView.setStatus(LoadView.Status.loading);
        OkGo.<BaseResponse<ArrayList<CourseBean>>>get(NetworkConstant.API_URL + "/v1/booking/courses/tag_search").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", tag)
                .execute(new JsonCallback<BaseResponse<ArrayList<CourseBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CourseBean>>> response) {
                        ArrayList<CourseBean> courseBeans = response.body().data;
                        loadView.setStatus(LoadView.Status.successed);
                        if (courseBeans != null && courseBeans.size() != 0) {
                            adapter.setCourseBeans(courseBeans);
                            // searchTagBean must already be set; onClick and the reload button set
                            // it before calling this method.
                            adapter.setKeywords(getString(R.string.label), searchTagBean.getTag());
                        } else {
                            layout_tip.setVisibility(View.VISIBLE);
                            adapter.setCourseBeans(new ArrayList<CourseBean>());
                            tipt_tv.setText(getString(R.string.no_match_to_the_label_content_please_return_to_choose));
                            tip_icon.setImageResource(R.drawable.ic_no_search);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        tipt_tv.setText(getString(R.string.the_content_of_no_match_to_your_search));
                        scrollView.setVisibility(View.GONE);
                        // As in keywordsSearch, the tip is shown after data_error because the
                        // status listener hides it.
                        loadView.setStatus(LoadView.Status.data_error);
                        layout_tip.setVisibility(View.VISIBLE);
                        tip_icon.setImageResource(R.drawable.ic_no_search);
                        adapter.setCourseBeans(new ArrayList<CourseBean>());
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_cancel:
                // Clearing the text fires the text watcher, which resets the view in search modes
                // but returns early in defaultTag or obtainTag; the steps below cover both cases.
                edit_search.setText("");
                image_clear.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                layout_tip.setVisibility(View.GONE);
                searchTag = SearchTag.defaultTag;
                scrollView.setVisibility(View.VISIBLE);
                initSearchHistory();
                break;
            case R.id.tv_tag1:
            case R.id.tv_tag2:
            case R.id.tv_tag3:
            case R.id.tv_tag4:
            case R.id.tv_tag5:
            case R.id.tv_tag6:   // 标签搜索
                // The bean was attached to the view by initTag.
                searchTagBean = (SearchTagbean) view.getTag();
                tagSearch(searchTagBean.getUuid());
                break;
            case R.id.btn_search:  // 关键字搜索
                MobclickAgent.onEvent(this, "booking_search");
                search();
                break;
            case R.id.btn_clear_search: // 清空搜索记录
                // The in-memory list is emptied and null is written to preferences.
                // initSearchHistory then finds an empty, non-null list and hides the panel, and
                // the next onPause saves the empty list as JSON.
                historySearchKeywords.clear();
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this, "booking_sharedPreference");
                sharedPreferencesUtils.commitString("search_keywords", null);
                initSearchHistory();
                break;
            case R.id.image_back:
                onBackPressed();
                break;
        }
    }

    private void search() {
        // Input is trimmed, so text made only of spaces counts as empty and triggers the toast.
        String content = edit_search.getText().toString().trim();
        if (content.length() > 0) {
            if (NetWorkUtil.isNetworkConnected(SearchCourseActivity.this)) {
                keywordsSearch(content);
            } else {
                // With no connection, no request is sent; the network error view is shown and the
                // reload button can retry later.
                loadView.setStatus(LoadView.Status.network_error);
            }
            // The keyboard is hidden whether or not a request was sent.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
        } else {
            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Items are read from the list's own adapter, and only CourseBean items open the detail
        // screen, so other rows do nothing.
        Object tag = adapterView.getAdapter().getItem(position);
        if (tag instanceof CourseBean) {
            CourseBean courseBean = (CourseBean) tag;
            Intent intent = new Intent(this, CourseInfoActivity.class);
            intent.putExtra("uuid", courseBean.getUuid());
            startActivity(intent);
        }
    }

    /**
     * Only onTextChanged acts. Non-empty text shows the clear icon. Emptying the box while a
     * result is showing returns to the tag and history panel.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() > 0) {
                image_clear.setVisibility(View.VISIBLE);
            } else {
                image_clear.setVisibility(View.GONE);
                // In the panel modes there are no results to hide, so only the clear icon changes.
                if (searchTag == SearchTag.obtainTag || searchTag == SearchTag.defaultTag)
                    return;
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                layout_tip.setVisibility(View.GONE);
                searchTag = SearchTag.defaultTag;
                scrollView.setVisibility(View.VISIBLE);
                initSearchHistory();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onPause() {
        // The history is saved before super.onPause. A failure is only printed, so that change is
        // lost until the next save.
        if (historySearchKeywords != null) {
            try {
                String mJsonString = GsonUtil.toJson(historySearchKeywords); //convert
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this, "booking_sharedPreference");
                sharedPreferencesUtils.commitString("search_keywords", mJsonString); //save
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    /**
     * 监听android返回键
     */
    @Override
    public boolean onBackPressedEnd() {
        // In the panel modes it returns false and does not consume the back press. While results
        // are showing, it clears them, returns to the panel and returns true.
        if (searchTag == SearchTag.obtainTag || searchTag == SearchTag.defaultTag)
            return false;
        edit_search.setText("");
        image_clear.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        layout_tip.setVisibility(View.GONE);
        searchTag = SearchTag.defaultTag;
        scrollView.setVisibility(View.VISIBLE);
        initSearchHistory();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request tagged with this activity, so no callback updates views after the
        // screen has stopped.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        // This name is sent with the analytics event in onCreate.
        return "订场_搜索列表";
    }
}
