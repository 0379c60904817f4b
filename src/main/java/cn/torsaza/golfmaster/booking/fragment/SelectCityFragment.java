/*
 * Shows the domestic city picker: a header with the located city and a grid of recommended cities,
 * above an alphabetical city list with pinned section headers and a letter index bar.
 * onActivityCreated builds the views, installs an empty adapter and starts both the city request
 * and the location lookup. One response carries the recommended cities, which fill the grid
 * adapter directly, and the full city list. The Poplulate task sorts and groups that list before
 * setListAdaptor installs copies of it. Tapping the location header or a grid city returns that
 * CityBean in the activity result and finishes the activity.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.booking.adapter.GridViewCityAdapter;
import cn.torsaza.golfmaster.booking.adapter.SelectCityPinnedHeaderAdapter;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.bean.RecommendCity;
import cn.torsaza.golfmaster.scoring.view.IndexBarView;
import cn.torsaza.golfmaster.booking.view.SelectCityPinnedHeaderListView;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SelectCityFragment extends StatFragment{

	SelectCityPinnedHeaderListView mListView;
	SelectCityPinnedHeaderAdapter mAdaptor;
	ArrayList<CityBean> mListItems;
	ArrayList<Integer> mListSectionPos;

	public static final int request_select_city = 0x00C350;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the layout's root element are not
		// applied.
		return inflater.inflate(R.layout.selectcity_fragment,null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Map map=new HashMap();
		map.put("page",getPageName());
		MobclickAgent.onEventValue(getActivity(), "booking", map, 1);

		// initView must come first: it creates the grid adapter and loadView, and refreshDate and
		// its callback both use them.
		initView(getView());

		mListSectionPos = new ArrayList<>();
		mListItems = new ArrayList<CityBean>();

		ArrayList<CityBean> array_list = new ArrayList<>();

		// An empty adapter lets the header, with its grid, show before any city data arrives.
		mAdaptor = new SelectCityPinnedHeaderAdapter(getActivity(), array_list, mListSectionPos);
		mListView.setAdapter(mAdaptor);

		refreshDate();
		refreshLocation();

	}

	ArrayList<CityBean> cityBeanArrayList;
	private ArrayList<CityBean> cityBeans;

	private void refreshDate(){
		// The loading state is set only while no list is shown, so a retry keeps the loaded screen
		// in place.
		if(loadView.getStatus()!= LoadView.Status.successed){
			loadView.setStatus(LoadView.Status.loading);
		}
		OkGo.<BaseResponse<RecommendCity>>get(NetworkConstant.API_URL + "/v10/booking/cities")
				.tag(this)
				.execute(new JsonCallback<BaseResponse<RecommendCity>>() {
					@Override
					public void onSuccess(Response<BaseResponse<RecommendCity>> response) {
						// Once a list exists, a cached response is ignored; only the first cached
						// hit, or a network response, updates the screen.
						if(response.isFromCache()&&cityBeanArrayList !=null){
							return;
						}
						mRecommendCity = response.body().data;
						cityBeanArrayList = mRecommendCity.getCities();
						// The grid is refreshed before the load status is set, so the
						// recommendations still show when the city list is empty and the no-data
						// state is set.
						gridViewCityAdapter.setDatas(mRecommendCity.getRecommends());
						gridViewCityAdapter.notifyDataSetChanged();
						if (cityBeanArrayList == null || cityBeanArrayList.size() == 0) {
							loadView.setStatus(LoadView.Status.not_data);
						}else{
							loadView.setStatus(LoadView.Status.successed);
						}
						// The task also runs for a null or empty city list, leaving an empty list
						// under the header.
						Poplulate poplulate = new Poplulate();
						poplulate.execute(new ArrayList[]{cityBeanArrayList});
					}

					@Override
					public void onError(int code, String message) {
						ToastUtil.show(R.string.servererrortips);
						// After a successful load, a failed retry only shows the toast and keeps
						// the current list.
						if(loadView.getStatus()!= LoadView.Status.successed){
							loadView.setStatus(LoadView.Status.network_error);
						}
					}

					@Override
					public void onNeedLogin() {
					}
				});
	}


	/**
	 * Background task that builds letter-titled rows from the city list. Example: pinyin shanghai,
	 * beijing, shenzhen sort to beijing, shanghai, shenzhen and give the rows [B, beijing, S,
	 * shanghai, shenzhen] with the section positions [0, 2].
	 */
	private class Poplulate extends AsyncTask<ArrayList<CityBean>, Void, Void> {
		@Override
		@SuppressWarnings("unchecked")
		protected Void doInBackground(ArrayList<CityBean>... param) {

			// The shared item and section lists are cleared here, off the main thread; the
			// current adapter holds copies of both.
			mListItems.clear();
			mListSectionPos.clear();
			String currentIndex = "";

			if (param[0] != null) {

				ArrayList<CityBean> list = param[0];

				if (list != null && list.size() > 0) {

					// The case-insensitive sort keeps all cities with the same uppercased first
					// letter together, so each letter gets exactly one title row.
					Collections.sort(list, new SortIgnoreCase());

					for(CityBean temp:list){
					    // Each city's pinyin must be non-empty here, since only its first
					    // character is taken.
					    String letter = temp.obtainNamePinYin().substring(0, 1).toUpperCase(Locale.getDefault());
						if(!currentIndex.equals(letter)){
						    currentIndex = letter;
                            CityBean title = new CityBean();
                            title.setName(currentIndex);
                            mListItems.add(title);
                            mListItems.add(temp);

                            // The index is taken after both adds; in the example above, the S
                            // title is recorded at 2.
                            mListSectionPos.add(mListItems.indexOf(title));
                        }else{
                            mListItems.add(temp);
                        }

					}
				}

			}

			return null;

		}

		protected void onPostExecute(Void param) {

			// Runs on the main thread after grouping, so the list view is only touched there.
			setListAdaptor();
			super.onPostExecute(param);

		}
	}

	public class SortIgnoreCase implements Comparator<CityBean> {

		@Override
		public int compare(CityBean lhs, CityBean rhs) {
			// Comparison by pinyin, ignoring case; equal pinyin keeps the response order because
			// Collections.sort is stable.
			return lhs.obtainNamePinYin().compareToIgnoreCase(rhs.obtainNamePinYin());
		}
	}

	private void initView(View view) {
		mListView = (SelectCityPinnedHeaderListView) view.findViewById(R.id.list_view);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_location_city, null);
		headerView.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				CityBean cityBean = new CityBean();
				// Falls back to a placeholder name before a location arrives; this path sends
				// result code 1, while a grid tap sends Activity.RESULT_OK.
				cityBean.setName(location != null?location.getResult().getAd_info().getCity(): "定位中");
				intent.putExtra(CityBean.class.getCanonicalName(),cityBean);
				getActivity().setResult(1, intent);
				getActivity().finish();
			}
		});
		// The grid sits inside the list header, so it scrolls with the list; its adapter stays
		// empty until refreshDate fills it.
		gridView = (StillGridView) headerView.findViewById(R.id.gridView);
		gridViewCityAdapter = new GridViewCityAdapter(getActivity());
		gridView.setAdapter(gridViewCityAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped recommended city is returned under the same extra key that the header
				// click uses.
				CityBean cityBean = gridViewCityAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra(CityBean.class.getCanonicalName(),cityBean);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
		mListView.addHeaderView(headerView);
		mListView.setSelector(android.R.color.transparent);

		// Found from the fragment root, not from the header view.
		loadView = (LoadView) getView().findViewById(R.id.load_view);
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshDate();
			}
		});
	}

	private StillGridView gridView;
	private GridViewCityAdapter gridViewCityAdapter;
	private RecommendCity mRecommendCity;
	/**
	 * Set by the location callback; the header click checks it for null before reading the city.
	 */
	private TencentMapLocation location;
	private void refreshLocation(){
		TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {
			@Override
			public void refreshLocation(TencentMapLocation locationResult) {
				if(locationResult!=null){
					location = locationResult;
					// A late callback after the view is gone still stores the location and skips
					// only the text update.
					if(getView()==null){
						return;
					}
					((TextView)getView().findViewById(R.id.tv_city_name)).setText(locationResult.getResult().getAd_info().getCity());
				}
			}
		});
	}

	private void setListAdaptor() {
        ArrayList<CityBean> list = new ArrayList<>();
        // The adapter and index bar get a copy of the items, so a later clear of mListItems does
        // not empty the list on screen; mListSectionPos is copied the same way.
        for (int i = 0; i < mListItems.size(); i++) {
            list.add(mListItems.get(i));
        }
        // The adapter and index bar get this same copy of the section positions along with the
        // copied items, so the index letters match the rows.
        ArrayList<Integer> sectionPos = new ArrayList<>(mListSectionPos);
        mAdaptor = new SelectCityPinnedHeaderAdapter(getActivity(), list, sectionPos);
        mListView.setAdapter(mAdaptor);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);
        // Inflated against the list for layout params but not attached; setIndexBarView hands it
        // to the list.
        IndexBarView indexBarView = (IndexBarView) inflater.inflate(R.layout.index_bar_view, mListView, false);
        indexBarView.setBackgroundResource(R.color.C0);
        indexBarView.setData(mListView, list, sectionPos);
        mListView.setIndexBarView(indexBarView);
        indexBarView.setClickable(true);
        View previewView = inflater.inflate(R.layout.preview_view, mListView, false);
        mListView.setPreviewView(previewView);
        // The scroll listener is set to the newly created adapter, so it replaces the adapter from
        // any earlier load.
        mListView.setOnScrollListener(mAdaptor);
    }


	LoadView loadView;

	@Override
	public void onStop() {
		super.onStop();
		// Cancels this fragment's tagged requests, so their callbacks do not run after it stops.
		OkGo.getInstance().cancelTag(this);
	}

	@Override
	public String getPageName() {
		// Page name sent in the analytics event logged in onActivityCreated.
		return "订场_国内城市列表";
	}
}
