/*
 * Searches golf courses by keyword and sets the chosen one as the course of the tournament named
 * in the intent. search trims the keyword and stores it in keywords. onRefresh then requests the
 * matching courses and hands them to CourseAdapter, while LoadView status changes show or hide the
 * list. Tapping a course posts set_course. If the server asks for a sub-course, SubCourseActivity
 * opens and its result is passed straight back. Otherwise the course is returned to the caller at
 * once under the key Course.class.getSimpleName().
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.adapter.CourseAdapter;
import cn.torsaza.golfmaster.scoring.bean.Course;
import cn.torsaza.golfmaster.scoring.bean.SettingCourse;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.NetWorkUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.master.util.utils.RequestCodeUtil;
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
 * 搜索球场类
 */
public class SearchCourseActivity extends StatActivity implements View.OnClickListener, IXListViewListener, AdapterView.OnItemClickListener {

	private EditText edit_search;
    private ImageView image_clear;
	private CourseAdapter mCourseAdapter;
	private LoadView loadView;
	private YListView listView;
	/**
	 * The latest search result from the server; it can be null when the response carries no data.
	 */
	private ArrayList<Course> mCourses;
	/**
	 * A new progress dialog is created for each course tap and dismissed in that request's
	 * onFinish.
	 */
	private Dialog loadingDialog;
    private InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_course2);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		initData();
	}
	
	private void initData() {
		mCourseAdapter = new CourseAdapter();
		listView.setAdapter(mCourseAdapter);
        // Overrides the loading status set in initView, so the screen does not show a spinner
        // before the first search.
        loadView.setStatus(LoadView.Status.successed);
	}
	
	private void initView() {
        image_clear = (ImageView) findViewById(R.id.image_cancel);
        image_clear.setOnClickListener(this);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					search();
					return true;
				}
				return false;
			}
		});
		listView = (YListView) findViewById(R.id.listView);
		listView.setXListViewListener(this);
		// Pull refresh and pull load are both off, so onRefresh runs only from search and the
		// reload button, and onLoadMore is never needed.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);

		loadView = (LoadView) findViewById(R.id.loadView);
		loadView.setStatus(LoadView.Status.loading);
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadView.setStatus(LoadView.Status.loading);
                // Reload repeats the request with the last stored keywords rather than rereading
                // the text field.
                onRefresh();
			}
		});
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        listView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Any status other than successed hides the soft keyboard and the list,
                        // leaving the LoadView state visible.
                        if(inputMethodManager.isActive()){
                            inputMethodManager.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                        }
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        edit_search.addTextChangedListener(textWatcher);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter and acted on only when it is a Course.
        Object obj = parent.getAdapter().getItem(position);
        if(obj instanceof Course){
            loadingDialog = DialogUtil.createProgressDialog(this);
            loadingDialog.show();

            final Course course = (Course) obj;
            PostRequest request = OkGo.<BaseResponse<SettingCourse>>post(NetworkConstant.API_URL + "/v10/scoring/tournaments/set_course.json")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("uuid", getIntent().getStringExtra("tournament_uuid"))    // 赛事id
                    .params("course_uuid", course.getUuid());               // 球场id

            request.execute(new JsonCallback<BaseResponse<SettingCourse>>() {
                @Override
                public void onSuccess(Response<BaseResponse<SettingCourse>> response) {
                    SettingCourse data = response.body().data;
                    // Null data is handled the same as a course that needs no sub-course
                    // selection.
                    if(data != null && data.isNeed_select_sub_course()){
                        Intent intent = new Intent(SearchCourseActivity.this, SubCourseActivity.class);
                        // All of this screen's extras, including tournament_uuid, are forwarded
                        // together with the chosen Course.
                        intent.putExtras(getIntent());
                        intent.putExtra(Course.class.getSimpleName(), course);
                        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SubCourseActivity.class));
                    }else{
                        // The screen's own intent is reused as the result, so the caller gets its
                        // original extras back plus the Course.
                        Intent intent = getIntent();
                        intent.putExtra(Course.class.getSimpleName(), course);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if(TextUtils.isEmpty(msg)){
                        ToastUtil.show(R.string.servererrortips);
                    }else{
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onFinish() {
                    // Dismissing in onFinish closes the dialog after both success and error.
                    loadingDialog.dismiss();
                }

                @Override
                public void onNeedLogin() {
                    DialogUtil.resetLoginDialog(SearchCourseActivity.this, true);
                }
            });

        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			search();
			break;
        case R.id.image_back:
			onBackPressed();
			break;
        case R.id.image_cancel:
            // Clearing resets the field and hides the clear button, the list and the LoadView, but
            // mCourses and the adapter keep their old data.
            edit_search.setText("");
            image_clear.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            break;
        default:
            break;
		}
	}
	
	/**
	 * Shared between search, which sets it, and onRefresh, which sends it.
	 */
	private String keywords;
	/**
	 * 搜索
	 */
	private void search(){
		// The keyword is trimmed, so text made only of spaces counts as empty and shows a tip
		// instead of searching.
		keywords = edit_search.getText().toString().trim();
		if(keywords.length() > 0){
			if (NetWorkUtil.isNetworkConnected(this)) {
				loadView.setStatus(LoadView.Status.loading);
				onRefresh();
			} else {
				loadView.setStatus(LoadView.Status.network_error);
			}
			// The keyboard is hidden whether or not the network check passed.
			InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
		}else{
			ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.keyword_can_not_empty));
		}
	}

	@Override
	public void onLoadMore() {

	}
	
	@Override
	public void onRefresh() {
        // 搜索列表
        String url = NetworkConstant.API_URL + "/v10/scoring/courses/search.json";
        HttpParams params = new HttpParams();
        // The keywords are always sent; the token and user id are added only for a logged-in user.
        params.put("keywords", keywords);
        if(MyInfoModel.getInstance().isLogin()){
            params.put("token", MyInfoModel.getInstance().getToken());
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        }
        GetRequest request = OkGo.<BaseResponse<ArrayList<Course>>>get(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params);
        request.execute(new JsonCallback<BaseResponse<ArrayList<Course>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<Course>>> response) {
                mCourses = response.body().data;
                // A null or empty list shows the no-data state, and the adapter is still given
                // that list so old results are replaced.
                if (mCourses == null || mCourses.size() == 0) {
                    loadView.setStatus(LoadView.Status.not_data);
                } else {
                    loadView.setStatus(LoadView.Status.successed);
                }
                mCourseAdapter.setCourses(mCourses);
                mCourseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A 403 shows the client version dialog only, with no toast and no change of
                // LoadView status.
                if(code == 403){
                    DialogUtil.clientVersionDialog(SearchCourseActivity.this, msg);
                }else{
                    if(TextUtils.isEmpty(msg)){
                        ToastUtil.show(R.string.servererrortips);
                    }else{
                        ToastUtil.show(msg);
                    }
                    // The error state is set only if no results are already shown, so a failed
                    // retry keeps the previous list visible.
                    if(loadView.getStatus() != LoadView.Status.successed){
                        loadView.setStatus(LoadView.Status.network_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                listView.stopRefresh();
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(SearchCourseActivity.this, true);
            }
        });
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen sub-course result is passed straight back to the caller with RESULT_OK; a
        // cancelled choice leaves this screen open.
        if(requestCode == RequestCodeUtil.getInstance().obtainRequestCode(SubCourseActivity.class)
                && resultCode == RESULT_OK){
            // The sub-course screen's result data is passed up unchanged instead of this screen's
            // intent.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels both the search and the set_course requests tagged with this activity when the
        // screen stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
	public String getPageName() {
		return "搜索列表";
	}

    /** 文本框监听,切换清除按钮的显示 */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button appears only while the field holds at least one character, spaces
            // included.
            if(s.length() > 0){
                image_clear.setVisibility(View.VISIBLE);
            }else{
                image_clear.setVisibility(View.GONE);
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
