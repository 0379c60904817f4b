/*
 * Shows a home-page section with a horizontally scrolling row of products and up to four category
 * image tiles, all filled from one IndexBean. onActivityCreated runs initView, which looks up the
 * views and creates the adapter, and initData must only be called after that because it uses those
 * fields without null checks. initData keeps the bean and its category list in fields so that
 * onClick can map a tapped view back to its data. onClick then passes the type, uuid, title and
 * url to DataModel, which opens the next page. A one-time layout listener sizes the product row
 * from the measured height of a template item.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.adapter.IndexRecommendAdapter;
import cn.torsaza.golfmaster.shop.bean.IndexBean;
import cn.torsaza.golfmaster.shop.bean.IndexCategoryBean;
import cn.torsaza.golfmaster.shop.bean.IndexType;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页最近热门
 * */
public class IndexRecommendFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    private IndexRecommendAdapter adapter;

    private ScaleMiddleImageView image_category1, image_category2, image_category3, image_category4;

    private LinearLayout layout_category;

    private IndexBean indexBean;

    private View layout_category1, layout_category2, layout_category3, layout_category4, layout_recommend_more;

    /**
     * Products of the weekly hot section, set by each initData call.
     */
    private ArrayList<ProductBean> indexRecommentBeans;

    /**
     * Category entries from the last initData call; onClick reads them by tile position 0 to 3.
     */
    private ArrayList<IndexCategoryBean> indexCategoryBeans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_index_recommend, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Returns early without a view; the fields then stay null, and a later initData call would
     * throw on them.
     */
    private void initView() {
        if (getView() == null) {
            return;
        }
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        adapter = new IndexRecommendAdapter(getActivity());
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false); //第一个还是方向，第二个则是是否翻转
        recyclerView.setLayoutManager(linearLayoutManage);
        recyclerView.setAdapter(adapter);

        ScaleMiddleImageView image = (ScaleMiddleImageView) getView().findViewById(R.id.image);
        // Square image side scales a 120-unit size on a 640-wide design to the screen: on a
        // 1080-pixel-wide screen, 1080 * 120 / 640 = 202 pixels, since integer division drops the
        // .5.
        int height = ScreenUtil.getScreenWidth() * 120 / 640;
        image.setLayoutParams(new LinearLayout.LayoutParams(height, height));

        // The template item is measured after the first layout pass, and its height is given to
        // the RecyclerView so the row is exactly one item tall.
        getView().findViewById(R.id.adapter_index_recommend).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height_product = getView().findViewById(R.id.adapter_index_recommend).getHeight();
                recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_product));
                // INVISIBLE rather than GONE, so the template keeps its layout space while not
                // being drawn.
                getView().findViewById(R.id.adapter_index_recommend).setVisibility(View.INVISIBLE);
                // Removing the listener after the first call keeps later layout passes from
                // resetting the row height and hiding the template again.
                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Logs the measured height on every first layout.
                Log.e("onGlobalLayout=", height_product + ",");
            }
        });

        layout_category = (LinearLayout) getView().findViewById(R.id.layout_category);
        // Category block height is 337/640 of screen width: 1080 * 337 / 640 = 568 pixels after
        // truncation.
        int height_category = ScreenUtil.getScreenWidth() * 337 / 640;
        layout_category.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_category));
        image_category1 = (ScaleMiddleImageView) getView().findViewById(R.id.image_category1);
        image_category2 = (ScaleMiddleImageView) getView().findViewById(R.id.image_category2);
        image_category3 = (ScaleMiddleImageView) getView().findViewById(R.id.image_category3);
        image_category4 = (ScaleMiddleImageView) getView().findViewById(R.id.image_category4);
        layout_recommend_more = getView().findViewById(R.id.layout_recommend_more);
        layout_recommend_more.setOnClickListener(this);
        layout_category1 = getView().findViewById(R.id.layout_category1);
        layout_category2 = getView().findViewById(R.id.layout_category2);
        layout_category3 = getView().findViewById(R.id.layout_category3);
        layout_category4 = getView().findViewById(R.id.layout_category4);
    }

    /**
     * The bean is stored before the null check, so the "more" click can still test its hot section
     * itself.
     */
    public void initData(IndexBean indexBean) {
        this.indexBean = indexBean;
        // Without a hot section the method returns before the category tiles are touched, so they
        // keep their previous state.
        if (indexBean.getTswk_hot() == null) {
            return;
        }
        indexRecommentBeans = indexBean.getTswk_hot().getProducts();
        // A null or empty product list hides the row instead of showing an empty strip.
        if (indexRecommentBeans != null && indexRecommentBeans.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDatas(indexRecommentBeans);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        indexCategoryBeans = indexBean.getCategory_hots();
        if (indexCategoryBeans != null && indexCategoryBeans.size() != 0) {
            layout_category.setVisibility(View.VISIBLE);
            // Listeners on tiles 2 to 4 are cleared first, so tiles left over from an earlier call
            // with more entries stop responding; below, a tile only gets a listener when its entry
            // exists.
            layout_category2.setOnClickListener(null);
            layout_category3.setOnClickListener(null);
            layout_category4.setOnClickListener(null);

            // A non-empty list always fills the first tile.
            String image = indexCategoryBeans.get(0).getImage();
            image_category1.setImageUrl(image);
            layout_category1.setOnClickListener(this);

            // Each further tile is filled only when the list is long enough, for example a list of
            // 2 fills tiles 1 and 2.
            if (indexCategoryBeans.size() > 1) {
                String image2 = indexCategoryBeans.get(1).getImage();
                layout_category2.setOnClickListener(this);
                image_category2.setImageUrl(image2);
            }
            if (indexCategoryBeans.size() > 2) {
                layout_category3.setOnClickListener(this);
                String image3 = indexCategoryBeans.get(2).getImage();
                image_category3.setImageUrl(image3);
            }
            if (indexCategoryBeans.size() > 3) {
                layout_category4.setOnClickListener(this);
                String image4 = indexCategoryBeans.get(3).getImage();
                image_category4.setImageUrl(image4);
            }
        } else {
            layout_category.setVisibility(View.GONE);
        }
    }

    /**
     * Category taps collect their fields and fall through to one shared navigation call; the
     * "more" tap takes its own path and returns early.
     */
    @Override
    public void onClick(View view) {
        IndexType indexType = null;
        String uuid = null;
        String next_title = null;
        String url = null;
        switch (view.getId()) {
            case R.id.layout_recommend_more:
                // Guards a tap that comes before initData has supplied a hot section.
                if (indexBean == null || indexBean.getTswk_hot() == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // Sends an analytics event under the "mall" id before leaving the page.
                map.put("本周热门推荐", "更多推荐");
                MobclickAgent.onEvent(getActivity(), "mall", map);
                uuid = indexBean.getTswk_hot().getUuid();
                String next_page_title = indexBean.getTswk_hot().getTitle();
                String mUrl = indexBean.getTswk_hot().getUrl();
                // Navigation for "more" uses the hot section's item type rather than an IndexType.
                DataModel.intentMoreData(getActivity(), indexBean.getTswk_hot().getItem_type(), uuid, next_page_title, mUrl);

                return;
            case R.id.layout_category1:
                IndexCategoryBean bean = indexCategoryBeans.get(0);
                uuid = bean.getUuid();
                next_title = bean.getNext_page_title();
                // A null or empty next-page title falls back to the category's own title; the same
                // rule repeats for each tile.
                if (next_title == null || "".equals(next_title)) {
                    next_title = bean.getTitle();
                }
                indexType = bean.getType();
                url = bean.getUrl();
                break;
            case R.id.layout_category2:

                IndexCategoryBean bean2 = indexCategoryBeans.get(1);
                uuid = bean2.getUuid();
                next_title = bean2.getNext_page_title();
                if (next_title == null || "".equals(next_title)) {
                    next_title = bean2.getTitle();
                }
                indexType = bean2.getType();
                url = bean2.getUrl();
                break;
            case R.id.layout_category3:

                IndexCategoryBean bean3 = indexCategoryBeans.get(2);
                uuid = bean3.getUuid();
                next_title = bean3.getNext_page_title();
                if (next_title == null || "".equals(next_title)) {
                    next_title = bean3.getTitle();
                }
                indexType = bean3.getType();
                url = bean3.getUrl();
                break;
            case R.id.layout_category4:

                IndexCategoryBean bean4 = indexCategoryBeans.get(3);
                uuid = bean4.getUuid();
                next_title = bean4.getNext_page_title();
                if (next_title == null || "".equals(next_title)) {
                    next_title = bean4.getTitle();
                }
                indexType = bean4.getType();
                url = bean4.getUrl();
                break;
        }
        // An unmatched view id, or a category with no type, leaves indexType null, so nothing
        // opens.
        if (indexType == null) {
            return;
        }
        DataModel.intentData(getActivity(), indexType, uuid, next_title, url);
    }
}
