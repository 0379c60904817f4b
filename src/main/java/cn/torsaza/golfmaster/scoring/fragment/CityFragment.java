/*
 * Shows the domestic city list for booking, fetched from the server and grouped under first-letter
 * headers with a side index bar. Each time the page becomes visible, refreshDate requests the
 * cities. Its success callback sets the LoadView status and hands the list to the Poplulate task,
 * which sorts it by pinyin and inserts a title row for each initial, away from the main thread.
 * onPostExecute swaps the results into mListItems and mListSectionPos and calls setListAdaptor,
 * which rebuilds the adapter, pinned header, index bar and preview from them. Requests carry the
 * fragment as their tag so onStop can cancel them.
 */
package cn.torsaza.golfmaster.scoring.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.scoring.adapter.SelectCityPinnedHeaderAdapter;
import cn.torsaza.golfmaster.scoring.view.IndexBarView;
import cn.torsaza.golfmaster.booking.view.SelectCityPinnedHeaderListView;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *  国内城市Fragment
 *
 **/
public class CityFragment extends ViewPagerFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city, null);
    }

    /**
     * Logs an analytics event carrying the page name, then binds the views and installs an empty
     * adapter so the list has one before any data arrives; setListAdaptor later replaces it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //自定义事件
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(getActivity(), "booking", map, 1);
        // initView must run first because it assigns mListView, which is used a few lines below.
        initView(getView());
        mListSectionPos = new ArrayList<Integer>();
        mListItems = new ArrayList<CityBean>();
        ArrayList<CityBean> adapterList = new ArrayList<CityBean>();
        mAdaptor = new SelectCityPinnedHeaderAdapter(getActivity(), adapterList, mListSectionPos);
        mListView.setAdapter(mAdaptor);
    }

    public static final int request_select_city = 50000;

    SelectCityPinnedHeaderAdapter mAdaptor;
    SelectCityPinnedHeaderListView mListView;
    LoadView loadView;
    ArrayList<CityBean> mListItems;
    ArrayList<Integer> mListSectionPos;
    private ArrayList<CityBean> cityBeans;
    ArrayList<CityBean> cityBeanArrayList;
    private TencentMapLocation location;

    /**
     * 初始化数据
     */
    private void refreshDate() {
        // Only a page that has not yet shown data switches to the loading state; a refresh over an
        // already filled list keeps that list visible.
        if (loadView.getStatus() != LoadView.Status.successed) {
            loadView.setStatus(LoadView.Status.loading);
        }
        OkGo.<BaseResponse<ArrayList<CityBean>>>get(NetworkConstant.API_URL + "/v1/booking/cities").tag(this).execute(new JsonCallback<BaseResponse<ArrayList<CityBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<CityBean>>> response) {
                // A cached response is ignored once a list is held, so it cannot overwrite data
                // already loaded; before any data arrives it is used as the first result.
                if (response.isFromCache() && cityBeanArrayList != null) return;
                cityBeanArrayList = response.body().data;
                if (cityBeanArrayList == null || cityBeanArrayList.size() == 0) {
                    loadView.setStatus(LoadView.Status.not_data);
                } else {
                    loadView.setStatus(LoadView.Status.successed);
                }
                // The task runs even for a null or empty result; it then yields empty lists, so
                // the adapter is rebuilt empty.
                new Poplulate().execute(cityBeanArrayList);
            }

            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.show(R.string.servererrortips);
                // As with the loading state, the error state is only shown when no list has been
                // displayed yet; the toast appears either way.
                if (loadView.getStatus() != LoadView.Status.successed)
                    loadView.setStatus(LoadView.Status.network_error);
            }
        });
    }

    /**
     * Looks up the list and the LoadView; the LoadView's reload button runs refreshDate again.
     */
    private void initView(View root) {
        mListView = (SelectCityPinnedHeaderListView) root.findViewById(R.id.list_view);
        mListView.setSelector(android.R.color.transparent);
        loadView = (LoadView) getView().findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDate();
            }
        });
    }

    /**
     * 创建ListView适配器
     */
    private void setListAdaptor() {
        // Copies the grouped items into a new list that the adapter and the index bar share, both
        // read alongside mListSectionPos.
        ArrayList<CityBean> adapterList = new ArrayList<CityBean>();
        for (int i = 0; i < mListItems.size(); i++) {
            adapterList.add(mListItems.get(i));
        }
        mAdaptor = new SelectCityPinnedHeaderAdapter(getActivity(), adapterList, mListSectionPos);
        mListView.setAdapter(mAdaptor);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The header, index bar and preview views are inflated with the list as parent but not
        // attached; they are handed to the list view through its setters.
        View pinnedHeaderView = layoutInflater.inflate(R.layout.section_row_view, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);
        IndexBarView indexBarView = (IndexBarView) layoutInflater.inflate(R.layout.layout_bar_view, mListView, false);
        indexBarView.setBackgroundResource(R.color.C0);
        indexBarView.setData(mListView, adapterList, mListSectionPos);
        mListView.setIndexBarView(indexBarView);
        indexBarView.setClickable(true);
        View previewView = layoutInflater.inflate(R.layout.preview_view, mListView, false);
        mListView.setPreviewView(previewView);
        mListView.setOnScrollListener(mAdaptor);
    }

    /**
     * 对城市列表进行排序，添加标题
     */
    private class Poplulate extends AsyncTask<ArrayList<CityBean>, Void, Void> {
        /**
         * Results are built in these task-owned lists and only published to the fragment fields in
         * onPostExecute, on the main thread, so the adapter never sees a half-built list.
         */
        private final ArrayList<CityBean> listItems = new ArrayList<CityBean>();
        private final ArrayList<Integer> sectionPos = new ArrayList<Integer>();

        @Override
        protected Void doInBackground(ArrayList<CityBean>... params) {
            listItems.clear();
            sectionPos.clear();

            ArrayList<CityBean> dataAry = params[0];
            if (dataAry != null && dataAry.size() > 0) {
                // Sorting params[0] in place also reorders cityBeanArrayList, because it is the
                // same list object.
                Collections.sort(dataAry, new SortIgnoreCase());
                String lastSection = "";
                for (CityBean dataItem : dataAry) {
                    // The section key is the upper-cased first pinyin letter; e.g. sorted baoding,
                    // beijing, changsha give rows [B, baoding, beijing, C, changsha] with titles
                    // at 0 and 3.
                    String section = dataItem.obtainNamePinYin().substring(0, 1).toUpperCase(Locale.getDefault());
                    if (!section.equals(lastSection)) {
                        lastSection = section;

                        // A title row is a CityBean whose name is only the letter, added just
                        // before the first city of its section.
                        CityBean title = new CityBean();
                        title.setName(section);

                        listItems.add(title);
                        listItems.add(dataItem);

                        int pos = listItems.indexOf(title);
                        sectionPos.add(pos);
                    } else {
                        listItems.add(dataItem);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void Result) {
            mListItems = listItems;
            mListSectionPos = sectionPos;
            setListAdaptor();
            super.onPostExecute(Result);
        }
    }

    /**
     * 按字母排序
     */
    public class SortIgnoreCase implements java.util.Comparator<CityBean> {
        @Override
        public int compare(CityBean o1, CityBean o2) {
            // Compares pinyin while ignoring case, so the groups built from upper-cased initials
            // come out contiguous.
            return (o1.obtainNamePinYin().compareToIgnoreCase(o2.obtainNamePinYin()));
        }
    }

    /**
     * Reloads on every switch to visible, not only the first, so returning to this page refreshes
     * the list.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirstVisibleToUser) {
        if (isVisibleToUser) {
            refreshDate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every pending request tagged with this fragment, so no callback updates views
        // after the page stops.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Name sent with the analytics event in onActivityCreated.
     */
    public String getPageName() {
        return "订场_国内城市列表";
    }
}
