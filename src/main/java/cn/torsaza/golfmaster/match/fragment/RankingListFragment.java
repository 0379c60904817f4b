/*
 * Shows a group's match ranking as three titled sections (following, competing and fell) in a
 * pinned-header pull-to-refresh list. Fragment arguments supply the group list and the group uuid.
 * onActivityCreated binds the views, then initData builds the adapter, shows any cached ranking
 * and asks the list to start refreshing. onRefresh requests the ranking by POST when the user is
 * logged in and by GET otherwise, and a POST reply with no ranking is retried once as a GET. Each
 * finished load records the time under a key built from the group uuid, and onRefreshTime reads
 * that key back for the list header.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant.LastUpdateTimeKey;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.match.api.MatchApi;
import cn.torsaza.golfmaster.match.adapter.RankingAdapter;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.beans.RankingBean;
import cn.torsaza.golfmaster.match.beans.RankingJsonBean;
import cn.torsaza.golfmaster.match.beans.RankingSection;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.user.model.UserModel;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;

import java.util.ArrayList;

/**
 * 排名子列表
 */
public class RankingListFragment extends Fragment implements SucceedListener, FailedListener, IXListViewListener, RefreshTimeListener{

    /**
     * Views and adapter are bound in initView and initData, so they stay null until
     * onActivityCreated has run, and the request callbacks rely on that step having happened.
     */
    PinnedHeaderXListView listView;
    LoadView lv_load;
    RankingAdapter adapter;
    EditText edit_search;
    
    
    private LinearLayout layout;
    /**
     * Request tags let onSucceed tell a POST reply, which may fall back to GET, from a GET reply,
     * which ends the chain.
     */
    private static final String TAG_GET = "get";
    private static final String TAG_POST = "post";
    private FragmentActivity activity;
    
    /**
     * Argument keys read by receiveData: the serialized group list and the uuid of the group whose
     * ranking is shown.
     */
    public static final String CALL_PARAM_GROUP_BEANS = "golf_group_beans";
    public static final String CALL_PARAM_GROUP_UUID = "golf_group_uuid";
    
    private ArrayList<MatchGroupBean> golfGroupBeans;
    private String group_uuid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read before inflating because initView later calls size() on
		// golfGroupBeans, so the list must be present.
		receiveData();
		View view = inflater.inflate(R.layout.fragment_ranking,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// initView must run before initData, which sets the adapter on the list bound there.
		initView();
		initData();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		// An existing query in the search box is cleared before the reload starts.
		if (edit_search.getText() != null && edit_search.getText().toString().length() > 0) {
			edit_search.setText(null);
		}
        // Logged-in users get the POST request and others the GET request; both enable the cache
        // and report back to this fragment under their tag.
        if(UserModel.getInstance().isLogin()){
            DataRequest dr = new DataRequest(TAG_POST);
            dr.enableCache();
            dr.setFailedListener(this);
            dr.setSucceedListener(this);
            MatchApi.requestRankingByPost(dr, group_uuid);
        }else{
            DataRequest dr = new DataRequest(TAG_GET);
            dr.enableCache();
            dr.setFailedListener(this);
            dr.setSucceedListener(this);
            MatchApi.requestRankingByGet(dr, group_uuid);
        }
        
    
	}
	
	
	@Override
    public void onSucceed(String tag, boolean isCache, Object object) {
        // Replies without a tag are ignored entirely, leaving the refresh indicator running.
        if( null!=tag ) {
        	RankingJsonBean response = (RankingJsonBean)object;
           if( null!=response) {
        	   ArrayList<RankingSection> rankingSuccess = processRankingResult(response);
        	   // Index 1 is the competing section because processRankingResult always builds
        	   // following, competing, fell in that order; an empty competing list counts as no
        	   // data even when the other sections have rows.
        	   ArrayList<RankingBean> competingGroupBean = rankingSuccess.get(1).getRankingBeans();
        		  if(competingGroupBean != null && competingGroupBean.size() > 0){
        			   // Only a loading status is switched to successed; any other status already
        			   // shown is kept.
        			   if(lv_load.getStatus().equals(Status.loading)){
                          lv_load.setStatus(Status.successed);
                          }
        			   adapter.setData(group_uuid, rankingSuccess);
        		   }else{
                      lv_load.setStatus(Status.not_data);
                  }
                  // The refresh time is saved whether or not the competing list had rows.
                  saveRefreshTime();
                  listView.stopRefresh();
               
           } else {
               // A null ranking from POST triggers one GET request for the same group; a null from
               // GET ends the refresh with the no-data state.
               if(TAG_POST.equals(tag)){
                   DataRequest dr = new DataRequest(TAG_GET);
                    dr.enableCache();
                    dr.setFailedListener(this);
                    dr.setSucceedListener(this);
                    MatchApi.requestRankingByGet(dr, group_uuid);
               }else{
                   lv_load.setStatus(Status.not_data);
                   saveRefreshTime();
                    listView.stopRefresh();
               }
           }
        }
    }
     
    @Override
    public void onFailed(String tag, ErrorType type, int statusCode) {
        
        // Only network and data errors show a toast; other error types go straight to stopping the
        // refresh.
        switch (type) {
            case NETWORK_ERROR:
                ToastUtil.showToast(R.string.network_error);
                break;
            case DATA_ERROR:
                ToastUtil.showToast(R.string.ad_error);
                break;           
        }
        listView.stopRefresh();
        
        if(adapter.getCount() == 0){//如果没有任何缓存数据
            // A data error shows the data-error state and every other type the network-error
            // state; with rows already in the adapter the toast is the only sign of failure.
            lv_load.setStatus( type == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
        }
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
    	// A new adapter is built each time this runs, including from onActivityResult, so the list
    	// restarts from cache followed by a fresh refresh.
    	adapter = new RankingAdapter(this);
    	adapter.setGroupBeans(golfGroupBeans);
    	listView.setAdapter(adapter);
        onItemFirstShow();
	}
    
    private void initView(){
		View v = getView();
		listView = (PinnedHeaderXListView) v.findViewById(R.id.match_ranking_listview);
        Button iv = (Button)v.findViewById(R.id.iv_search);
        iv.setOnClickListener(new RankingButtonClickListener(this));
        layout = (LinearLayout)getView().findViewById(R.id.layout);
        lv_load = (LoadView) getView().findViewById(R.id.lv_load);
        lv_load.setOnReLoadClickListener(new ReloadClickListener(this));
        edit_search = (EditText)v.findViewById(R.id.edit_search);
        // With more than one group the search box's parent is narrowed to screen width minus 80
        // and 20 scaled by density; for example 1080 px at density 2 gives 1080 - 160 - 40 = 880.
        if (golfGroupBeans.size() > 1)
        {
        	int width = ScreenUtil.getScreenWidth() - px2dip(getActivity(), 80f) - px2dip(getActivity(), 20f);
        	LinearLayout ll =  (LinearLayout)edit_search.getParent();
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
        	params.width = width;
        }
        edit_search.addTextChangedListener(new SearchTextWatcher(this, iv));
        // Paging is off, so only pull-to-refresh is used, and both its callbacks and its header
        // time text come to this fragment.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        //添加底部底部间距
        View bottomView = new View(getActivity());
        bottomView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.grid_unit_2x)));
        listView.addFooterView(bottomView);
        
        listView.setRefreshTimeListener(this);
	}
    
    /**
     * 将整个组的获奖结果封装成分段列表
     * @param response
     * @return 获奖结果
     */
    private ArrayList<RankingSection> processRankingResult(RankingJsonBean response) {
        // Sections are always created in the order following, competing, fell, and onSucceed and
        // onItemFirstShow read the competing one by index 1, so this order must not change. Only
        // the competing section carries the proceeded-to value.
        ArrayList<RankingSection> rankingList = new ArrayList<RankingSection>();
        RankingSection sectionFollowing = new RankingSection();
        sectionFollowing.setTitle(GolfMasterApplication.getInstance().getString(R.string.following));
        sectionFollowing.setRankingBeans(response.getFollowing());
        RankingSection sectionCompeting = new RankingSection();
        sectionCompeting.setTitle(GolfMasterApplication.getInstance().getString(R.string.competing));
        sectionCompeting.setProceede_to(response.getProceeded_to());
        sectionCompeting.setRankingBeans(response.getCompeting());
        RankingSection sectionFell = new RankingSection();
        sectionFell.setTitle(GolfMasterApplication.getInstance().getString(R.string.fell));
        sectionFell.setRankingBeans(response.getFell());
        rankingList.add(sectionFollowing);
        rankingList.add(sectionCompeting);
        rankingList.add(sectionFell);
        return rankingList;
    }
    
    /**
     * Multiplies by the display density and rounds half up: 80 at density 2.0 gives (int)(160 +
     * 0.5) = 160.
     */
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue * scale + 0.5f);  
     } 
    
    /**
	 * 获取fragment穿过来的值
	 */
	@SuppressWarnings("unchecked")
	private void receiveData() {
		// Both argument keys are expected; a missing bundle fails here and a missing group list
		// fails in initView.
		Bundle bundle = this.getArguments();
		golfGroupBeans = (ArrayList<MatchGroupBean>) bundle.getSerializable(CALL_PARAM_GROUP_BEANS);
		group_uuid = bundle.getString(CALL_PARAM_GROUP_UUID);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any activity result rebuilds the adapter and reloads, without looking at the request or
		// result code.
		initData();
    }
	
    /**
     * 保存记录刷新时间
     */
    private void saveRefreshTime() {
    	// Stored in the LAST_UPDATE_TIME preferences file under MATCH_RANKING plus the group uuid,
    	// so each group keeps its own time; onRefreshTime reads the same key.
    	SharedPreferences saveSettingSharedPreferences = GolfMasterApplication.getInstance().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
    	SharedPreferences.Editor lastUpdateTimeEditor = saveSettingSharedPreferences.edit();
    	String key = LastUpdateTimeKey.MATCH_RANKING.toString() + group_uuid;
    	lastUpdateTimeEditor.putLong( key,  System.currentTimeMillis());
    	lastUpdateTimeEditor.commit();
    }
    
    /**
     * 第一次打开时 获取缓存信息并刷新界面
     */
    public void onItemFirstShow() {
        // Shows the loading state until cached data, a network reply or a failure replaces it;
        // the cached ranking (if any) shows first, then the list refreshes from the server.
        lv_load.setStatus(Status.loading);
        // Cached data fills the adapter only when the adapter is still empty and the competing
        // section has rows; otherwise the loading state stays until the refresh answers.
        RankingJsonBean ranking = MatchApi.getRankingFromCache(group_uuid);
        if (ranking != null) {
        	ArrayList<RankingSection> rankingSuccess = processRankingResult(ranking);
        	ArrayList<RankingBean> competingGroupBean = rankingSuccess.get(1).getRankingBeans();
        	if(competingGroupBean != null && competingGroupBean.size() > 0){
     		   if(lv_load.getStatus().equals(Status.loading)){
                       lv_load.setStatus(Status.successed);
                   }
     		   if(adapter.getCount() == 0) adapter.setData(group_uuid, rankingSuccess);
     	   }
        }
        // Load-more is stopped and a refresh started whether or not cached data was shown.
        listView.stopLoadMore();
        listView.startRefresh();
    }

	@Override
	public void onRefreshTime(TextView groupbuy_tv) {
		// With no saved time the value read is 0, which is passed as is to TimeUtil to build the
		// label.
		groupbuy_tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(groupbuy_tv.getContext(), 
                getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE)
                .getLong(LastUpdateTimeKey.MATCH_RANKING.toString() + group_uuid, 0)));
	}
}
