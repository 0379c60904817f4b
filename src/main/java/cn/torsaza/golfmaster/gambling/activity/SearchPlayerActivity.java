/*
 * Searches the players of one room by keyword and returns the tapped player to the caller as the
 * `"player"` extra with RESULT_OK. Every change to the non-empty field starts `searchKey`
 * directly. The keyboard search action goes through `search`, which first rejects blank input and
 * hides the keyboard. `searchKey` sends a GET with the room uuid, the raw keyword and the locale
 * language, and `onSucceed` then shows or hides the list and gives the adapter the trimmed
 * keyword. Requests are tagged with the activity so that `onStop` can cancel them all together.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.PleyerSearchAdapter;
import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 球员搜索
 */

public class SearchPlayerActivity extends StatActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key for the room uuid, which is sent as the `room_uuid` parameter of each
     * search.
     */
    public static final String ROOMUUID = "room_uuid";
    private final String TAG_SEARCH = "search";
    private ListView listView;
    private PleyerSearchAdapter adapter;
    private String room_uuid;
    private EditText edit_search;
    private ImageView image_cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gambling_player_search);
        room_uuid = getIntent().getStringExtra(ROOMUUID);
        Map<String, String> kv = new HashMap<>();
        kv.put("page", getPageName());
        // Reports one page-view event to Umeng analytics under `"events"`, keyed by this page's
        // name.
        MobclickAgent.onEventValue(this, "events", kv, 1);
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new PleyerSearchAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        edit_search = (EditText) findViewById(R.id.edit_search);
        image_cancel = (ImageView) findViewById(R.id.image_cancel);
        // The watcher field is assigned during construction, so it already exists when `initView`
        // runs from `onCreate`.
        edit_search.addTextChangedListener(textWatcher);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }



    private void searchKey() {
        // Each call starts a new request with no debounce. Responses may come back out of order,
        // so a result is only used while its keyword still matches the field.
        final String key = edit_search.getText().toString();
        // The keyword is sent untrimmed, so leading or trailing spaces typed in the field reach
        // the server.
        OkGo.<BaseResponse<ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>>>get(NetworkConstant.API_URL + "/v11/tournament/scorecards/search.json")
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)//
                .params("room_uuid",room_uuid,new boolean[0])
                .params("key",key,new boolean[0]) // 搜索关键字
                .params("language",getApplicationContext().getResources().getConfiguration().locale.getLanguage(), new boolean[0])
                .execute(new JsonCallback<BaseResponse<ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>>>() {


                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>>> response) {
                      if (!key.equals(edit_search.getText().toString())) {
                          return;
                      }
                      // The tag and the `false` flag are ignored by `onSucceed`; only the data
                      // list is used.
                      onSucceed(TAG_SEARCH, false,response.body().data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // An empty server message falls back to the generic server-error string.
                        // The list is left as it was.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }

                    }

                    // A login-required response does nothing here, so the list keeps its previous
                    // state.
                    @Override
                    public void onNeedLogin() {
                    }

                });
    }

    private void search() {
        // Trimming makes a field of only spaces count as empty and show the tip instead of
        // searching.
        if (edit_search.getText().toString().trim().length() > 0) {
            hideSoftKeyboard();
            searchKey();
        } else {
            ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
        }

    }

    public void onSucceed(String tag, boolean isFirst, Object data) {
        ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean> list = (ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>) data;
        // On a null or empty result the list is only hidden. The adapter keeps its old rows, which
        // reappear on the next non-empty result after being replaced.
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            adapter.setDatas(list);
            // The adapter receives the trimmed keyword, while the request sent the raw text.
            adapter.setKeywords(edit_search.getText().toString().trim());
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Hides the keyboard before finishing, with no result set, so the caller sees a cancelled
        // result.
        if (id == R.id.btn_cannel) {//取消
            hideSoftKeyboard();
            finish();
        }
        else if (id == R.id.image_cancel) {//清空
            ((InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_search, 0);
            // Setting empty text triggers the watcher's empty branch, which also shows the
            // keyboard and hides the list and icon. The next two lines repeat that.
            edit_search.setText("");
            listView.setVisibility(View.GONE);
            image_cancel.setVisibility(View.GONE);
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This searches on every keystroke. Emptying the field cancels nothing; a request
            // already in flight is ignored when its keyword no longer matches.
            if (s.length() > 0) {
                // The clear icon is visible only while the field has text.
                image_cancel.setVisibility(View.VISIBLE);
                searchKey();
            } else {
                ((InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_search, 0);
                listView.setVisibility(View.GONE);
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

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window of the currently focused view to dismiss the keyboard.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The adapter's items are cast to Parcelable, so every row object must implement it or the
        // tap throws ClassCastException.
        intent.putExtra("player", (Parcelable) parent.getAdapter().getItem(position));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public String getPageName() {
        return "竞猜_球员搜索";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because cancellation happens in `onStop`, any request still pending when the screen is
        // covered or left is dropped and its result never arrives.
        OkGo.getInstance().cancelTag(this);
    }
}
