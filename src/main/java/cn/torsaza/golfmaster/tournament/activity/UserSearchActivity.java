/*
 * Searches tournament players by keyword within one group and lists the matches. The group id
 * arrives in the launching intent, and onCreate logs a page-view analytics event before wiring the
 * views. A search starts from the keyboard's search action or from the load view's reload button.
 * search() sends a GET request tagged with the activity, and its callback moves the LoadView
 * between loading, no-data, success and network-error states while filling the adapter. onStop
 * cancels pending requests by that tag, and the text watcher and onClick keep the clear icon in
 * step with the field's text.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.adapter.UserSearchAdapter;
import cn.torsaza.golfmaster.tournament.bean.UserSearchBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserSearchActivity extends StatActivity {

    /**
     * Intent extra key under which the caller passes the group id; onCreate reads it and every
     * search sends it as the group_uuid parameter.
     */
    public static final String GROUPUUID = "group_uuid";
    private UserSearchAdapter adapter;
    private ListView listView;
    private EditText edit_search;
    private ImageView image_cancel;
    private LoadView loadView;
    private String group_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_match_search);
        // Read once per creation; a missing extra leaves this null.
        group_uuid = getIntent().getStringExtra(GROUPUUID);
        Map<String,String> map = new HashMap<String,String>();
        map.put("page", getPageName());
        // Counts one visit under the "events" key, tagged with the page name returned by
        // getPageName().
        MobclickAgent.onEventValue(UserSearchActivity.this, "events", map, 1);
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new UserSearchAdapter(this);
        listView.setAdapter(adapter);
        edit_search = (EditText) findViewById(R.id.edit_search);
        image_cancel = (ImageView) findViewById(R.id.image_cancel);
        loadView = (LoadView)findViewById(R.id.loadview);
        // Starts hidden, so nothing is shown under the field before the first search.
        loadView.setVisibility(View.GONE);
        edit_search.addTextChangedListener(textWatcher);
        // The reload button repeats the search with the field's current text, so a keyword edited
        // since the failure is what gets sent.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a request; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Whitespace-only input counts as empty: "   " trims to length 0, so a tip is shown and no
        // request is sent.
        if(edit_search.getText().toString().trim().length() <= 0) {
            ToastUtil.showTips(R.drawable.tips_smile,getString(R.string.keyword_can_not_empty));

            return;
        }
        loadView.setStatus(LoadView.Status.loading);
        // The trimmed keyword, group id and device locale's language code go as query parameters;
        // NO_CACHE makes each search reach the server, and the tag lets onStop cancel it.
        OkGo.<BaseResponse<ArrayList<UserSearchBean>>>get(NetworkConstant.API_URL + "/v10/tournament/players/search")
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .params("group_uuid",group_uuid)
                .params("keywords",edit_search.getText().toString().trim())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<UserSearchBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<UserSearchBean>>> response) {
                        ArrayList<UserSearchBean> beans = response.body().data;
                        // A null or empty result shows the no-data state and hides the list; the
                        // adapter keeps its earlier items, but they stay out of sight.
                        if (beans == null || beans.size() == 0){
                            loadView.setStatus(LoadView.Status.not_data);
                            listView.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            loadView.setStatus(LoadView.Status.successed);
                            adapter.setDatas(beans);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)){
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // After a search has succeeded, a later failure only shows the toast and
                        // leaves the earlier results in place; otherwise the error state with its
                        // reload button is shown.
                        if (LoadView.Status.successed != loadView.getStatus()){
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    // Runs when the request ends, whether it succeeded or failed, so the keyboard
                    // is dismissed either way.
                    @Override
                    public void onFinish() {
                        hideSoftKeyboard();
                    }
                });
    }

    /**
     * Shows the clear icon while the field holds any character, spaces included, and hides it once
     * the field is empty.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                image_cancel.setVisibility(View.VISIBLE);
            } else {
                image_cancel.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The cancel button hides the keyboard before finishing so it doesn't linger over the
            // previous screen.
            case R.id.btn_cannel:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.image_cancel:
                // Clearing keeps the keyboard up for a new keyword, empties the field and hides
                // the list; the adapter's items are not removed.
                InputMethodManager imm = (InputMethodManager)edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_search, 0);
                edit_search.setText("");
                listView.setVisibility(View.GONE);
                image_cancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Hides the keyboard using the window token of whichever view currently has focus.
     */
    public void hideSoftKeyboard(){

        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void onStop() {
        // Cancels any search still in flight for this activity before stopping, so its callbacks
        // do not update views after the screen leaves.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name reported with the analytics event sent in onCreate.
        return "赛事_搜索";
    }
}
