/*
 * Lists the courses of a city named by the host activity's intent and returns the tapped one to
 * the host as its result. Page 1 is fetched on first visibility, on pull-down and on retry.
 * Pull-up fetches later pages and appends them to the list held in courseIndexBean. The page field
 * records the next page to request and is reset to 2 after each successful first-page load. All
 * requests carry this fragment as their tag and are cancelled in onStop.
 */
package cn.torsaza.golfmaster.scoring.fragment;

import android.app.Activity;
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
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.CourseIndexBean;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.scoring.adapter.CourseAdapter;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class CityCourseFragment extends ViewPagerFragment implements IXListViewListener, AdapterView.OnItemClickListener {

    private YListView mListView;
    /**
     * Its uuid is sent by both onRefresh and onLoadMore, so it must be set from the intent before
     * either runs.
     */
    private CityBean cityBean;
    private LoadView mLoadView;
    /**
     * The last first-page body, or the first non-empty page fetched by load-more when none was
     * held. While it is null, becoming visible triggers a fetch and a cached reply is accepted.
     */
    private CourseIndexBean courseIndexBean;
    private CourseAdapter informationAdapter;
    /**
     * Only a non-empty load-more page increments it. Example: after a refresh it is 2; two
     * non-empty pull-ups request pages 2 and 3 and leave it at 4. An empty page leaves it
     * unchanged.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_around_course, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (YListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Pull-up paging is on here and is served by onLoadMore.
        mListView.setPullLoadEnable(true);
        mListView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                // Same preferences file and key that saveLastUpdateTime writes; 0 is the default
                // when no refresh has finished yet.
                long lastUpdateTime = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(CityCourseFragment.class.getName(), 0);
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), lastUpdateTime));
            }
        });
        mListView.setOnItemClickListener(this);

        mLoadView = (LoadView) view.findViewById(R.id.loadView);
        mLoadView.setStatus(LoadView.Status.loading);
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                // Retry calls onRefresh directly because this list depends only on the city, not
                // on a location.
                onRefresh();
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
        // The city is read from the host intent under CityBean's canonical name.
        cityBean = (CityBean) getActivity().getIntent().getSerializableExtra(CityBean.class.getCanonicalName());
        informationAdapter = new CourseAdapter();
        mListView.setAdapter(informationAdapter);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirstVisible) {
        // Refetches on each visibility change until a body has been stored, including after
        // replies whose data was null.
        if (isVisibleToUser && courseIndexBean == null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        HttpParams params = new HttpParams();
        String url = NetworkConstant.API_URL + "/v10/booking/by_city_courses";
        params.put("city_uuid", cityBean.getUuid());
        if (MyInfoModel.getInstance().isLogin()) {
            params.put("token", MyInfoModel.getInstance().getToken());
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        }
        // A refresh always asks for page 1; the field page is only reset after the reply succeeds.
        params.put("page", 1);
        OkGo.<BaseResponse<CourseIndexBean>>get(url).tag(this).params(params).execute(new JsonCallback<BaseResponse<CourseIndexBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CourseIndexBean>> response) {
                // A cached reply is applied only while nothing is held, so it cannot replace data
                // that is already shown.
                if (response.isFromCache()) {
                    if (courseIndexBean != null) {
                        return;
                    }
                }
                courseIndexBean = response.body().data;
                // A null or empty body still sets successed.
                mLoadView.setStatus(LoadView.Status.successed);
                // The adapter gets null when the body is null, so the list is emptied instead of
                // keeping older courses.
                informationAdapter.setCourses(courseIndexBean == null ? null : courseIndexBean.getCourses());
                informationAdapter.notifyDataSetChanged();
                // The next pull-up asks for page 2, whatever page had been reached before this
                // refresh.
                page = 2;
            }

            @Override
            public void onError(int code, String message) {
                if (code == 403) {
                    DialogUtil.clientVersionDialog(getActivity(), message);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(R.string.servererrortips);
                    } else {
                        ToastUtil.show(message);
                    }
                    // A failed refresh keeps a shown list visible; only a screen that never
                    // succeeded switches to network_error.
                    if (mLoadView.getStatus() != LoadView.Status.successed) {
                        mLoadView.setStatus(LoadView.Status.network_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the header always closes and the time is
                // saved even on failure.
                mListView.stopRefresh();
                saveLastUpdateTime();
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(CityCourseFragment.this, true);
            }
        });
    }

    private void saveLastUpdateTime() {
        // apply writes in the background and returns at once; the key is the class name the
        // refresh-time listener reads.
        getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(),
                Context.MODE_PRIVATE).edit().putLong(CityCourseFragment.class.getName(),
                System.currentTimeMillis()).apply();
    }

    @Override
    public void onStop() {
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onLoadMore() {
        HttpParams params = new HttpParams();
        String url = NetworkConstant.API_URL + "/v10/booking/by_city_courses";
        params.put("city_uuid", cityBean.getUuid());
        if (MyInfoModel.getInstance().isLogin()) {
            params.put("token", MyInfoModel.getInstance().getToken());
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        }
        params.put("page", page);
        // NO_CACHE keeps paging from being served stale pages.
        OkGo.<BaseResponse<CourseIndexBean>>get(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .execute(new JsonCallback<BaseResponse<CourseIndexBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CourseIndexBean>> response) {
                CourseIndexBean body = response.body().data;
                // A page counts only if it has at least one course. Anything else ends paging
                // without advancing page, so the next pull-up asks for the same page again.
                if (body != null && body.getCourses() != null && body.getCourses().size() != 0) {
                    page++;
                    // With nothing held yet, this page becomes the held body and the adapter gets
                    // its list. Otherwise its courses are appended to the held list before
                    // notifying the adapter.
                    if (courseIndexBean == null || courseIndexBean.getCourses() == null) {
                        courseIndexBean = body;
                        informationAdapter.setCourses(body.getCourses());
                    } else {
                        courseIndexBean.getCourses().addAll(body.getCourses());
                    }
                    informationAdapter.notifyDataSetChanged();
                    mListView.stopLoadMore();
                } else {
                    mListView.stopNoMore();
                    ToastUtil.show("没有更多了");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code == 403) {
                    DialogUtil.clientVersionDialog(getActivity(), message);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(R.string.servererrortips);
                    } else {
                        ToastUtil.show(message);
                    }
                    // The footer shows a network error and page is unchanged, so the next pull-up
                    // retries the same page.
                    mListView.stopLoadMoreNetwork();
                }
            }

            @Override
            public void onFinish() {
                mListView.stopLoadMore();
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(CityCourseFragment.this, true);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemAtPosition = parent.getAdapter().getItem(position);
        // The item is put on the host's own intent under CourseBean's simple name and the host
        // finishes with RESULT_OK. No server call is made and items of other types are ignored.
        if (itemAtPosition instanceof CourseBean) {
            Intent intent = getActivity().getIntent();
            intent.putExtra(CourseBean.class.getSimpleName(), (CourseBean) itemAtPosition);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
