/*
 * Lists matches in date sections under a pinned-header list and builds a poster pager from a
 * separate layout. The root view is inflated once and kept in the view field; later onCreateView
 * calls detach it from its old parent and return it, so the widgets set in initView survive.
 * onActivityCreated shows MatchListApi's cached bean if there is one, and otherwise starts a
 * refresh. Answers come back through onSucceed or onFailed, told apart by tag: a refresh carries
 * posters and sections together, while a load-more carries only sections, paged by the last
 * section's date. A Timer runs PosterAutoPlayTask from onResume until onPause.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.match.adapter.MatchListAdapter;
import cn.torsaza.golfmaster.match.adapter.MatchPostersAdapter;
import cn.torsaza.golfmaster.match.beans.MatchPosterBean;
import cn.torsaza.golfmaster.match.beans.MatchSection;
import cn.torsaza.golfmaster.match.beans.PostersMatchBean;
import cn.torsaza.golfmaster.constants.AppConstant.LastUpdateTimeKey;
import cn.torsaza.golfmaster.match.api.MatchListApi;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.MaxIconPageIndicator;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;

import java.util.ArrayList;
import java.util.Timer;

public class MatchListFragment extends StatFragment implements SucceedListener, FailedListener, IXListViewListener, RefreshTimeListener {
	protected final static String TAG = MatchListFragment.class.getSimpleName();

    /**
     * Request tags, matched exactly in onSucceed and onFailed. Each is checked on its own, so a
     * response with any other tag gets no list handling.
     */
    private static final String TAG_REFRENSH = "refrensh";
    private static final String TAG_LOAD_MORE = "loadMore";
    PinnedHeaderXListView lv_match;
    LoadView lv_loadview;
    private MatchListAdapter adapter;
    SpreadStillViewPager v_top_pager;
    MaxIconPageIndicator v_top_indicator;
    ScrollForeverTextView v_tv_title;
    View v_top;
    /**
     * Created in onResume and cancelled in onPause. A cancelled java.util.Timer rejects new tasks,
     * which is why each resume creates a fresh one.
     */
    Timer autoplaytimer;
    boolean intouch = false;
    boolean isNoB  = true;
    int counttime = 0 ;
    public static int fangxiang = 0 ;
    MatchPostersAdapter mPagerAdapter;
    public static final int NEXTPAGE = 15020;
	private PosterAutoPlayTask task;
    /**
     * Root view kept across onCreateView calls; it is null only until the first inflation.
     */
    private View view = null;

    Handler handler = new PosterHandler(this);

    /**
     * Requires view to be inflated already, since the list is looked up inside it.
     */
    private void initMatchListView() {
        lv_match = (PinnedHeaderXListView) view.findViewById(R.id.lv_match);
        adapter = new MatchListAdapter(getActivity());
        lv_match.setRefreshTimeListener(this);
        lv_match.setPullLoadEnable(true);
        lv_match.setAdapter(adapter);
        lv_match.setXListViewListener(this);

	}

	/**
	 * The pager adapter uses the child fragment manager, so poster pages are managed as children
	 * of this fragment. Page changes are listened for through the indicator, which is bound to the
	 * pager.
	 */
	private void initSpreadBar(){
        v_top = LayoutInflater.from(getActivity()).inflate(R.layout.spreadbar_matchlist, null);
        v_top_pager = (SpreadStillViewPager) v_top.findViewById(R.id.pager);
        v_top_pager.setOnTouchListener(new SpreadBarTouchListener(this));
        mPagerAdapter = new MatchPostersAdapter(getChildFragmentManager());
        mPagerAdapter.setCountListener(new PosterAdapterListener(this));
        v_top_pager.setAdapter(mPagerAdapter);
        v_tv_title = (ScrollForeverTextView) v_top.findViewById(R.id.tv_title);
        v_top_indicator = (MaxIconPageIndicator) v_top.findViewById(R.id.indicator);
        v_top_indicator.setViewPager(v_top_pager);
        v_top_indicator.setOnPageChangeListener(new PosterPageChangeListener(this));
    }

	/**
	 * Runs only on the first inflation in onCreateView; the spread bar is built before the list,
	 * and the LoadView starts in loading.
	 */
	private void initView() {
        initSpreadBar();
		lv_loadview = (LoadView) view.findViewById(R.id.lv_loadview);
        lv_loadview.setOnReLoadClickListener(new MatchReloadClickListener(this));
        lv_loadview.setOnStatusChangedListener(new MatchStatusChangedListener(this));
		initMatchListView();
        lv_loadview.setStatus(Status.loading);
	}

	/**
	 * A null or empty page shows a toast and leaves the existing items alone. In either case the
	 * footer is stopped.
	 */
	private void loadMoreData(ArrayList<MatchSection> arrayList) {
		if (arrayList == null || arrayList.size() == 0) {
			ToastUtil.show(R.string.no_more_data_tips, 0);
		} else {
			adapter.addItems(arrayList);
		}
		lv_match.stopLoadMore();
	}

	/**
	 * isNetData is SucceedListener's isCache flag (true for a 304 answered from the cache): only a
	 * fresh answer replaces the list; a cached one just updates the timestamp and stops the
	 * refresh indicator.
	 */
	private void refreshData(boolean isNetData, ArrayList<MatchSection> arrayList) {
		if (!isNetData) {
			if (arrayList == null || arrayList.size() == 0) {
                lv_loadview.setStatus(Status.not_data);
			} else {
                lv_loadview.setStatus(Status.successed);
				adapter.setItems(arrayList);
			}
			// After new items replace the list, the list scrolls back to its first item, including
			// when the new list is empty.
			lv_match.setSelection(0);
		}

		saveLastUpdateTime();
		lv_match.stopRefresh();
	}

	/**
	 * Uses the application instance rather than getActivity(), which returns null once the
	 * fragment is detached. Writes under FINISHED_MATCH, the key onRefreshTime reads.
	 */
	private void saveLastUpdateTime() {
		SharedPreferences sp = GolfMasterApplication.getInstance().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong(LastUpdateTimeKey.FINISHED_MATCH.toString(), System.currentTimeMillis());
		editor.commit();
	}

    @Override
    public String getPageName()
    {
        return getString(R.string.title_sections_old);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onItemFirstShow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the kept view may still be attached to its previous parent. Adding a view
        // that already has a parent throws IllegalStateException, so it is removed first.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_old_matchlist, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

	@Override
	public void onFailed(String tag, ErrorType errorType, int responseCode) {
        switch (errorType) {
            case DATA_ERROR:
                ToastUtil.show(R.string.data_error_tips);
                break;
            case NETWORK_ERROR:
                ToastUtil.show(R.string.please_check_the_net);
                break;
        }
		// A failed refresh shows an error state unless the LoadView is already successed, so a
		// list loaded earlier stays visible.
		if (TAG_REFRENSH.equals(tag)) {
                if (lv_loadview.getStatus() != Status.successed) {
                    lv_loadview.setStatus(errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
                }
			lv_match.stopRefresh();
		}
        if (TAG_LOAD_MORE.equals(tag)) {
            lv_match.stopLoadMore();
        }

	}

    /**
     * With cached data, the pager and list are filled without a request. A null poster or section
     * list leaves that part unchanged, and the LoadView shows successed or not_data depending on
     * whether the section list is empty. Without cached data, it shows loading and calls onRefresh
     * directly.
     */
    public void onItemFirstShow() {
        PostersMatchBean postersMatchBean = MatchListApi.getCachedData();
        if (postersMatchBean != null) {
            ArrayList<MatchPosterBean> postersBeanList = postersMatchBean.getPosters();
            ArrayList<MatchSection> matchSectionList = postersMatchBean.getMatches();
            if (postersBeanList != null) {
                mPagerAdapter.setPosters(postersBeanList);
            }
            if (matchSectionList != null) {
                if (matchSectionList.size() > 0) {
                    lv_loadview.setStatus(Status.successed);
                } else {
                    lv_loadview.setStatus(Status.not_data);
                }
                adapter.setItems(matchSectionList);
            }
            lv_match.updateRefreshTime();
        } else {
            lv_loadview.setStatus(Status.loading);
            onRefresh();
        }
    }

	// 加载更多
	@Override
	public void onLoadMore() {
		DataRequest request = new DataRequest(TAG_LOAD_MORE);
		request.setAsync();
		request.setFailedListener(this);
		request.setSucceedListener(this);
		// The last section's date is the paging cursor; with an empty adapter there is no cursor,
		// so the footer is stopped instead.
		int count = adapter.getItemCount();
		if (count == 0) {
			lv_match.stopLoadMore();
			return;
		}
		MatchSection section = adapter.getItems().get(count - 1);
		MatchListApi.loadMore(request, section.getDate());
	}

    @Override
    public void onPause() {
        super.onPause();
        if (null != autoplaytimer) {
            autoplaytimer.cancel();
        }
    }

	@Override
	public void onRefresh() {
        DataRequest request = new DataRequest(TAG_REFRENSH);
        request.setAsync();
        request.setFailedListener(this);
        request.setSucceedListener(this);
        MatchListApi.loadData(request);
	}

    @Override
    public void onRefreshTime(TextView tv) {
        // Falls back to 0 when no refresh has stored a time yet; TimeUtil formats the value for
        // the header.
        tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(LastUpdateTimeKey.FINISHED_MATCH.toString(), 0)));
    }

    @Override
    public void onResume() {
        super.onResume();
        autoplaytimer = new Timer();
        task = new PosterAutoPlayTask(this);
        // The first run comes after 3000 ms, then one every 1000 ms, on the Timer's own background
        // thread rather than the UI thread.
        autoplaytimer.schedule(task, 3000, 1000);
    }

	@Override
	public void onSucceed(String tag, boolean isNetData, Object obj) {
        if (TAG_REFRENSH.equals(tag)) {
            // A refresh answer must be a PostersMatchBean. Its posters go to the pager even in the
            // cached case, where refreshData leaves the list untouched.
            PostersMatchBean postersMatchBean = (PostersMatchBean) obj;
            ArrayList<MatchPosterBean> postersBeanList = postersMatchBean.getPosters();
            ArrayList<MatchSection> matchSectionList = postersMatchBean.getMatches();
            mPagerAdapter.setPosters(postersBeanList);
			refreshData(isNetData, matchSectionList);
        }
        if (TAG_LOAD_MORE.equals(tag)) {
            // A load-more answer is a bare section list, not a PostersMatchBean.
            ArrayList<MatchSection> sections = (ArrayList<MatchSection>) obj;
			loadMoreData(sections);
		}
	}

}
