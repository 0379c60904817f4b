/*
 * Lists golf courses near the device so one can be picked for a tournament. A location lookup
 * comes first and then page 1 of nearby courses is fetched into a pull-to-refresh list, which is
 * visible only while the LoadView status is successed. Tapping a course posts it as the
 * tournament's course. The reply either finishes the host activity with the course attached, or
 * opens SubCourseActivity first, whose RESULT_OK then finishes the host. Every request is tagged
 * with this fragment so onStop can cancel them all, and mCourses doubles as the flag that gates
 * the first fetch and cached replies.
 */
package cn.torsaza.golfmaster.scoring.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.scoring.activity.SubCourseActivity;
import cn.torsaza.golfmaster.scoring.adapter.CourseAdapter;
import cn.torsaza.golfmaster.scoring.bean.Course;
import cn.torsaza.golfmaster.scoring.bean.SettingCourse;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class AroundCourseFragment extends ViewPagerFragment implements IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Null until a response with data has been handled. While null, becoming visible triggers a
     * fetch and a cached reply is accepted. A reply whose data is null puts it back to null, so
     * the next visibility change fetches again.
     */
    private ArrayList<Course> mCourses;
    private CourseAdapter mCourseAdapter;
    private YListView mListView;
    private LoadView mLoadView;
    /**
     * Both are 0.0 until a non-null location arrives. A later lookup that returns null keeps the
     * previous fix, so onRefresh always sends the last known or zero coordinates.
     */
    private double latitude;
    private double longitude;

    /**
     * Replaced on every tap on a course and dismissed in that request's onFinish.
     */
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_around_course, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (YListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Pull-up paging is off because onRefresh only ever asks for page 1 and onLoadMore does
        // nothing.
        mListView.setPullLoadEnable(false);
        mListView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                // Reads the timestamp that saveLastUpdateTime stores under this class name; 0 is
                // the default when no refresh has finished yet.
                long lastUpdateTime = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(AroundCourseFragment.class.getName(), 0);
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), lastUpdateTime));
            }
        });
        mListView.setOnItemClickListener(this);

        mLoadView = (LoadView) view.findViewById(R.id.loadView);
        // The status listener below hides the list for every status except successed, so the list
        // stays hidden until data arrives.
        mLoadView.setStatus(LoadView.Status.loading);
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through refreshLocation, so a failed first attempt also gets a new
                // location lookup before refetching.
                mLoadView.setStatus(LoadView.Status.loading);
                refreshLocation();
            }
        });
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        mListView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mListView.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, after onViewCreated has found mListView; it stays empty until onRefresh
        // hands it a list.
        mCourseAdapter = new CourseAdapter();
        mListView.setAdapter(mCourseAdapter);
    }

    private void refreshLocation() {
        // The callback calls onRefresh even when the location is null, so a failed lookup still
        // loads the list using the stored coordinates.
        TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {
            @Override
            public void refreshLocation(TencentMapLocation location) {
                if (location != null) {
                    longitude = location.getResult().getLocation().getLng();
                    latitude = location.getResult().getLocation().getLat();
                }
                onRefresh();
            }
        });
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirstVisible) {
        // Fetches only while nothing is loaded, so returning to this page does not reload;
        // isFirstVisible is not used.
        if (isVisibleToUser && mCourses == null) {
            refreshLocation();
        }
    }

    @Override
    public void onRefresh() {
        // Also runs on the list's pull-down gesture, which reuses the stored coordinates without a
        // new location lookup.
        String url = NetworkConstant.API_URL + "/v10/scoring/courses/nearby";
        HttpParams params = new HttpParams();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", 1);
        // Anonymous users get the nearby list too; token and user id are only added when logged
        // in.
        if (MyInfoModel.getInstance().isLogin()) {
            params.put("token", MyInfoModel.getInstance().getToken());
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        }
        OkGo.<BaseResponse<ArrayList<Course>>>get(url).tag(this).params(params).execute(new JsonCallback<BaseResponse<ArrayList<Course>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<Course>>> response) {
                // A reply served from cache is applied only while nothing is loaded, so it cannot
                // replace data that is already shown.
                if (response.isFromCache()) {
                    if (mCourses != null) {
                        return;
                    }
                }
                mCourses = response.body().data;
                // Null or empty data shows not_data and returns before the adapter is touched, so
                // the adapter keeps whatever list it had.
                if (mCourses == null || mCourses.size() == 0) {
                    mLoadView.setStatus(LoadView.Status.not_data);
                    return;
                }
                mLoadView.setStatus(LoadView.Status.successed);
                mCourseAdapter.setCourses(mCourses);
                mCourseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                // A 403 only opens the client-version dialog with the server message and leaves
                // the load view status as it was.
                if (code == 403) {
                    DialogUtil.clientVersionDialog(getActivity(), message);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(R.string.servererrortips);
                    } else {
                        ToastUtil.show(message);
                    }
                    // A failed refresh keeps an already shown list visible; only a screen that
                    // never succeeded switches to network_error.
                    if (mLoadView.getStatus() != LoadView.Status.successed){
                        mLoadView.setStatus(LoadView.Status.network_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the pull-down header always closes and the
                // saved time moves forward even when the request failed.
                mListView.stopRefresh();
                saveLastUpdateTime();
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(AroundCourseFragment.this, true);
            }
        });
    }

    private void saveLastUpdateTime() {
        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AroundCourseFragment.class.getName(), System.currentTimeMillis());
    }

    @Override
    public void onStop() {
        // Cancels the list fetch and any course selection still in flight, since both carry this
        // fragment as their tag.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemAtPosition = parent.getAdapter().getItem(position);
        // Items are read through the adapter, not from mCourses, and a tap on an item that is not
        // a Course does nothing.
        if (itemAtPosition instanceof Course) {
            loadingDialog = DialogUtil.createProgressDialog(getActivity());
            loadingDialog.show();
            final Course course = (Course) itemAtPosition;
            // Posts the choice for the tournament whose uuid the host activity's intent carries
            // under tournament_uuid. NO_CACHE makes every tap reach the server.
            OkGo.<BaseResponse<SettingCourse>>post(NetworkConstant.API_URL + "/v10/scoring/tournaments/set_course.json")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("uuid", getActivity().getIntent().getStringExtra("tournament_uuid"))
                    .params("course_uuid", course.getUuid())
                    .execute(new JsonCallback<BaseResponse<SettingCourse>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<SettingCourse>> response) {
                            SettingCourse settingCourse = response.body().data;
                            // When a sub-course must be chosen, the host's extras are copied so
                            // SubCourseActivity gets the same tournament_uuid. Otherwise the
                            // Course goes onto the host's own intent under the class's simple name
                            // and is returned as the result.
                            if (settingCourse != null && settingCourse.isNeed_select_sub_course()) {
                                Intent intent = new Intent(getActivity(), SubCourseActivity.class);
                                intent.putExtras(getActivity().getIntent());
                                // onActivityResult recognises the reply by asking RequestCodeUtil
                                // again for SubCourseActivity's code.
                                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SubCourseActivity.class));
                            } else {
                                Intent intent = getActivity().getIntent();
                                intent.putExtra(Course.class.getSimpleName(), course);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil.show(R.string.servererrortips);
                            } else {
                                ToastUtil.show(message);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Closes the progress dialog whether the post succeeded, failed or
                            // asked for login.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(AroundCourseFragment.this, true);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen sub-course ends the host activity with RESULT_OK and no data; a cancelled
        // choice leaves it open.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(SubCourseActivity.class)
                && resultCode == Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
