/*
 * Shows a shop category's products in a pull-to-refresh list, with a horizontal bar of
 * sub-categories, a "more" popup that mirrors that bar, and a sort popup. onCreate resolves the
 * category from the intent, then initView wires the widgets and initData starts the first
 * onRefresh. onRefresh and onLoadMore send OkGo requests and route every answer through onSucceed
 * or onFailed with a string tag naming the kind of request. The fields page, lastTag,
 * refreshesShown and subCategoryBean are shared across these calls and decide which endpoint is
 * used, which page is asked for, and whether a late answer is still shown.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.ProductAdapter;
import cn.torsaza.golfmaster.shop.adapter.SubCategoryAdapter;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.bean.SubCategoryBean;
import cn.torsaza.golfmaster.shop.view.MorePopup;
import cn.torsaza.golfmaster.shop.view.SortPopup;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.ActionItem;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubCategoryActivity extends StatActivity implements SubCategoryAdapter.OnItemClickLitener, IXListViewListener, RefreshTimeListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra key under which a serialized CategoryBean is expected.
     */
    public static final String INTENT_BEAN = "bean";
    //    请求的tag
    private static final String TAG_ALL_REFRESH = "all_refresh";
    private static final String TAG_ITEM_REFRESH = "item_refresh";
    private static final String TAG_ALL_LOADMORE = "all_loadMore";
    private static final String TAG_ITEM_LOADMORE = "item_loadMore";
    /**
     * Icons for the sort popup's entries; index i is sort position i and lines up with
     * drawableIds, the shop_category_sort strings and the shop_category_sort_type values.
     */
    private static final int[] sortDrawableId = {R.drawable.image_shop_recommed_nor, R.drawable.image_shop_sold_nor, R.drawable.image_shop_price_lowest_nor, R.drawable.image_shop_price_height_nor, R.drawable.image_shop_preferential_nor, R.drawable.image_shop_new_shelves_nor};
    /**
     * Icons shown on image_sort once a sort position is chosen, in the same order as
     * sortDrawableId.
     */
    private static final int[] drawableIds = {R.drawable.image_shop_recommed_sel, R.drawable.image_shop_sold_sel, R.drawable.image_shop_price_lowest_sel, R.drawable.image_shop_price_height_sel, R.drawable.image_shop_preferential_sel, R.drawable.image_shop_new_shelves_sel};
    private CategoryBean categoryBean;
    private TextView tv_title;
    private ImageView image_sort;
    private RecyclerView recyclerView;
    private SubCategoryAdapter subCategoryAdapter;
    private LinearLayout layout_sub_category;
    private ImageButton more;
    private YListView listView;
    private ProductAdapter adapter;
    private LoadView loadView;
    private SortPopup sortPopup;
    private MorePopup morePopup;
    /**
     * Overlay view that is made visible while the more popup is open and hidden again when it is
     * dismissed.
     */
    private View view;
    /**
     * Answer of the first category-wide refresh; once it is non-null, onRefresh switches to the
     * sub-category endpoint and its sub-category list backs positions 1 and up.
     */
    private SubCategoryBean subCategoryBean;
    /**
     * Values sent as order_type, indexed by the sort popup's selected position.
     */
    private String[] sortTypes;
    /**
     * Next page for load-more; each refresh asks for page 1 and then sets this to 2, and each
     * load-more that returns products adds one.
     */
    private int page = 1;
    /**
     * Kind of the last request sent, always one of the tag constants, which lets onLoadMore
     * compare it by reference.
     */
    private String lastTag;
    // Counts the refresh answers shown; a load-more answer is dropped if one came after it was sent.
    private int refreshesShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports one "shop" analytics event carrying this screen's page name.
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_sub_category);
        // A category passed in as an extra is the default and is replaced when the launching URI
        // carries a uuid query parameter.
        categoryBean = (CategoryBean) getIntent().getSerializableExtra(INTENT_BEAN);
        // Launch by URI: uuid and title are read from the query and passed through
        // StringUtil.decode with 8 before a CategoryBean is built from them.
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter("uuid") != null) {
            String uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
            String title = StringUtil.decode(getIntent().getData().getQueryParameter("title"), 8);
            categoryBean = new CategoryBean();
            categoryBean.setUuid(uuid);
            categoryBean.setName(title);
        }
        // Without a category there is nothing to request, so the screen closes before any views
        // are wired.
        if (categoryBean == null) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        image_sort = (ImageView) findViewById(R.id.image_sort);
        layout_sub_category = (LinearLayout) findViewById(R.id.layout_sub_category);
        // The sub-category bar stays hidden until a category-wide refresh returns sub-categories.
        layout_sub_category.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        subCategoryAdapter = new SubCategoryAdapter();
        recyclerView.setAdapter(subCategoryAdapter);
        subCategoryAdapter.setOnItemClickLitener(this);
        listView = (YListView) findViewById(R.id.listView);
        // Enables the load-more footer, which calls onLoadMore; pull-to-refresh calls onRefresh
        // through the listener set next.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setOnItemClickListener(this);
        adapter = new ProductAdapter(this);
        listView.setAdapter(adapter);
        loadView = (LoadView) findViewById(R.id.loadview);
        initSortPopup();
        initMorePopup();

        // Retry from the error or empty view: the screen is set back to loading and the current
        // selection is requested again.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView.setStatus(LoadView.Status.loading);

                onRefresh();
            }
        });

        // Any status other than successed empties the product list, so setting loading before a
        // refresh clears the old products, and the empty or error view never sits over stale rows.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        break;
                    default:
                        adapter.setData(new ArrayList<ProductBean>());
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initSortPopup() {
        sortPopup = new SortPopup(this);
        sortPopup.setItemOnClickListener(new SortPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Picking a sort keeps the current sub-category and refreshes it with the new
                // order_type; the header icon uses the selected variant of the same index.
                sortPopup.setSelectPosition(position);
                image_sort.setImageResource(drawableIds[position]);
                onRefresh();
            }
        });
        // One popup entry per icon, so the string array must have at least as many entries as
        // sortDrawableId (six).
        String[] strings = getResources().getStringArray(R.array.shop_category_sort);
        for (int i = 0; i < sortDrawableId.length; i++) {
            ActionItem actionItem = new ActionItem(this, strings[i], sortDrawableId[i]);
            sortPopup.addAction(actionItem);
        }
    }

    private void initMorePopup() {
        view = findViewById(R.id.view);
        more = (ImageButton) findViewById(R.id.more);
        morePopup = new MorePopup(this);
        // Restores the sub-category bar and hides the overlay, undoing what the "more" button's
        // click set.
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recyclerView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE hides the bar but keeps its space, so the popup anchored to
                // layout_sub_category opens where the bar was.
                recyclerView.setVisibility(View.INVISIBLE);
                morePopup.show(layout_sub_category);
                SubCategoryActivity.this.view.setVisibility(View.VISIBLE);
            }
        });
        // Position 0 of the more popup; onRefresh treats selection 0 as the parent category
        // itself, and sub-categories follow from position 1.
        ActionItem actionItem = new ActionItem(this, "精选");
        morePopup.addAction(actionItem);
    }

    private void initData() {
        tv_title.setText(categoryBean.getName());
        sortTypes = getResources().getStringArray(R.array.shop_category_sort_type);
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();
    }

    private void showMorePopup() {
        // Choosing an entry syncs the bar's selection to the same position, resets the sort to
        // position 0, sets loading (which clears the list) and refreshes before closing the popup.
        morePopup.setItemOnClickListener(new MorePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                morePopup.setSelectPosition(position);
                subCategoryAdapter.setSelectPosition(position);
                subCategoryAdapter.notifyDataSetChanged();
                sortPopup.setSelectPosition(0);
                image_sort.setImageResource(drawableIds[0]);
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
                morePopup.dismiss();
            }
        });
        // Sub-category names are appended after the existing entries, so popup position n names
        // sub_categories[n - 1], the same mapping onRefresh uses.
        if (subCategoryBean != null && subCategoryBean.getSub_categories().size() > 0) {
            for (int i = 0; i < subCategoryBean.getSub_categories().size(); i++) {
                String name = subCategoryBean.getSub_categories().get(i).getName();
                ActionItem actionItem = new ActionItem(this, name);
                morePopup.addAction(actionItem);
            }
        }
    }

    //----接口返回------

    public void onFailed(String tag, int errorType, Object object) {
        // Both refresh tags are handled alike: if nothing has been shown yet the full-screen error
        // view takes over, otherwise the current list stays and only a toast is shown.
        if (TAG_ALL_REFRESH.equals(tag)) {
            listView.stopRefresh();
            if (loadView.getStatus() != LoadView.Status.successed) {

                LoadView.Status status;
                // An error code of 0 from the callback is shown as a network error; any other code
                // is shown as a data error.
                if (errorType == 0) {
                    status = LoadView.Status.network_error;
                } else {
                    status = LoadView.Status.data_error;
                }
                loadView.setStatus(status);
            } else {
                ToastUtil.show(getString(R.string.servererrortips));
            }
        } else if (TAG_ITEM_REFRESH.equals(tag)) {
            listView.stopRefresh();
            if (loadView.getStatus() != LoadView.Status.successed) {

                LoadView.Status status;
                if (errorType == 0) {
                    status = LoadView.Status.network_error;
                } else {
                    status = LoadView.Status.data_error;
                }
                loadView.setStatus(status);
            } else {
                ToastUtil.show(getString(R.string.servererrortips));
            }
        } else if (TAG_ALL_LOADMORE.equals(tag)) {
            // A failed load-more keeps the rows already shown and only resets the footer and shows
            // a toast.
            listView.stopLoadMoreNetwork();
            ToastUtil.show(getString(R.string.servererrortips));
        } else if (TAG_ITEM_LOADMORE.equals(tag)) {
            listView.stopLoadMoreNetwork();
            ToastUtil.show(getString(R.string.servererrortips));
        }
    }

    /**
     * Applies an answer by its tag; refresh answers replace the list and reset paging, load-more
     * answers append to it.
     */
    public void onSucceed(String tag, boolean isCache, Object object) {
        if (TAG_ALL_REFRESH.equals(tag)) {
            // Stored even when it has no products, so later refreshes take the sub-category path
            // whenever the answer was non-null.
            SubCategoryBean categoryBean = (SubCategoryBean) object;
            subCategoryBean = categoryBean;
            listView.stopRefresh();
            // An empty or missing answer shows the not_data view, and through the status listener
            // that also empties the list.
            if (categoryBean == null || categoryBean.getProducts() == null || categoryBean.getProducts().size() == 0) {
                loadView.setStatus(LoadView.Status.not_data);
            } else {
                // With sub-categories the bar and the "more" button appear and the popup gets its
                // entries; without any, the bar is hidden.
                if (categoryBean.getSub_categories() != null && categoryBean.getSub_categories().size() > 0) {
                    layout_sub_category.setVisibility(View.VISIBLE);
                    subCategoryAdapter.setDatas(categoryBean.getSub_categories());
                    subCategoryAdapter.notifyDataSetChanged();
                    more.setVisibility(View.VISIBLE);
                    showMorePopup();
                } else {
                    layout_sub_category.setVisibility(View.GONE);
                }
                adapter.setData(categoryBean.getProducts());
                adapter.notifyDataSetChanged();
                if (loadView.getStatus() != LoadView.Status.successed) {
                    loadView.setStatus(LoadView.Status.successed);
                }
            }
            listView.stopLoadMore();
            // Page 1 was just loaded, so the next load-more asks for page 2.
            page = 2;
            // Marks this refresh as shown so any load-more sent before it is ignored when its
            // answer arrives.
            refreshesShown++;
            // Records the time of this refresh under the same key that onRefreshTime reads.
            LastUpdateTimeUtil.getInstance(SubCategoryActivity.this).saveTime(AppConstant.LastUpdateTimeKey.SHOP_SUB_CATEGORY.toString(), System.currentTimeMillis());
        } else if (TAG_ITEM_REFRESH.equals(tag)) {
            // Per-sub-category refreshes return a bare product list and never touch the bar or the
            // popup.
            ArrayList<ProductBean> productBeans = (ArrayList<ProductBean>) object;
            listView.stopRefresh();
            if (productBeans == null || productBeans.size() == 0) {
                loadView.setStatus(LoadView.Status.not_data);
            } else {
                adapter.setData(productBeans);
                adapter.notifyDataSetChanged();
                if (loadView.getStatus() != LoadView.Status.successed) {
                    loadView.setStatus(LoadView.Status.successed);
                }
            }
            listView.stopLoadMore();
            page = 2;
            refreshesShown++;
            LastUpdateTimeUtil.getInstance(SubCategoryActivity.this).saveTime(AppConstant.LastUpdateTimeKey.SHOP_SUB_CATEGORY.toString(), System.currentTimeMillis());
        } else if (TAG_ALL_LOADMORE.equals(tag)) {
            // Only the products of a category-wide load-more answer are used; its sub-categories
            // are ignored.
            SubCategoryBean categoryBean = (SubCategoryBean) object;
            listView.stopLoadMore();
            // An empty page means the end: a toast is shown and the footer is put into its no-more
            // state, and page is not advanced.
            if (categoryBean == null || categoryBean.getProducts() == null || categoryBean.getProducts().size() == 0) {
                ToastUtil.show(getString(R.string.no_more));
                listView.stopNoMore();
            } else {
                adapter.addData(categoryBean.getProducts());
                adapter.notifyDataSetChanged();
                // Example: right after a refresh page is 2; a load-more that returns products
                // makes it 3 for the next request.
                page++;
            }
        } else if (TAG_ITEM_LOADMORE.equals(tag)) {
            ArrayList<ProductBean> resultBeans = (ArrayList<ProductBean>) object;
            listView.stopLoadMore();
            if (resultBeans == null || resultBeans.size() == 0) {
                ToastUtil.show(getString(R.string.no_more));
                listView.stopNoMore();
            } else {
                adapter.addData(resultBeans);
                adapter.notifyDataSetChanged();
                page++;
            }
        }
    }


    //----加载数据------

    @Override
    public void onRefresh() {
        // The first refresh, or any refresh while subCategoryBean is still null, asks the category
        // endpoint for page 1 without an order_type.
        if (subCategoryBean == null) {
            lastTag = TAG_ALL_REFRESH;
            OkGo.<BaseResponse<SubCategoryBean>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_category")
                    .tag(lastTag)
                    .params("uuid", categoryBean.getUuid())
                    .params("page", 1)
                    .execute(new JsonCallback<cn.mastergolf.okgotool.model.BaseResponse<SubCategoryBean>>() {
                        @Override
                        public void onSuccess(Response<cn.mastergolf.okgotool.model.BaseResponse<SubCategoryBean>> response) {
                            // Refresh callbacks report the tag the request was sent with, so a
                            // newer request changing lastTag in between does not reroute this
                            // response.
                            onSucceed(TAG_ALL_REFRESH, false, response.body().data);
                        }

                        @Override
                        public void onNeedLogin() {

                        }

                        @Override
                        public void onError(int code, String msg) {
                            SubCategoryActivity.this.onFailed(TAG_ALL_REFRESH, code, msg);
                        }
                    });
        } else if (subCategoryAdapter.getSelectPosition() == 0) {
            // Selection 0 asks the sub-category endpoint with the parent category's uuid and the
            // chosen order_type.
            lastTag = TAG_ITEM_REFRESH;
            String uuid = categoryBean.getUuid();
            OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_sub_category")
                    .tag(lastTag)
                    .params("uuid", uuid)
                    .params("page", 1)
                    .params("order_type", sortTypes[sortPopup.getSelectPosition()])
                    .execute(new JsonCallback<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>>() {
                        @Override
                        public void onSuccess(Response<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>> response) {
                            onSucceed(TAG_ITEM_REFRESH, false, response.body().data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            SubCategoryActivity.this.onFailed(TAG_ITEM_REFRESH, code, msg);
                        }

                        @Override
                        public void onNeedLogin() {

                        }
                    });
        } else {
            // Selection n asks for sub_categories[n - 1]; position 1, for example, loads the first
            // sub-category.
            lastTag = TAG_ITEM_REFRESH;
            String uuid = subCategoryBean.getSub_categories().get(subCategoryAdapter.getSelectPosition() - 1).getUuid();
            OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_sub_category")
                    .tag(lastTag)
                    .params("uuid", uuid)
                    .params("page", 1)
                    .params("order_type", sortTypes[sortPopup.getSelectPosition()])
                    .execute(new JsonCallback<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>>() {
                        @Override
                        public void onSuccess(Response<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>> response) {
                            onSucceed(TAG_ITEM_REFRESH, false, response.body().data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            SubCategoryActivity.this.onFailed(TAG_ITEM_REFRESH, code, msg);
                        }

                        @Override
                        public void onNeedLogin() {

                        }
                    });
        }
    }

    @Override
    public void onLoadMore() {
        // Snapshot of the refresh counter; each callback below compares it and drops its answer if
        // a refresh was shown meanwhile, so rows from an older list are not appended to a newer
        // one.
        final int refreshesBefore = refreshesShown;
        // The endpoint follows the last request: after a category-wide refresh or load-more the
        // category endpoint is paged, otherwise the sub-category endpoint is.
        if (lastTag == TAG_ALL_LOADMORE || lastTag == TAG_ALL_REFRESH) {
            lastTag = TAG_ALL_LOADMORE;
            // Load-more requests set CacheMode.NO_CACHE and send the current page.
            OkGo.<BaseResponse<SubCategoryBean>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_category")
                    .tag(lastTag)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("uuid", categoryBean.getUuid())
                    .params("page", page)
                    .execute(new JsonCallback<cn.mastergolf.okgotool.model.BaseResponse<SubCategoryBean>>() {
                        @Override
                        public void onSuccess(Response<cn.mastergolf.okgotool.model.BaseResponse<SubCategoryBean>> response) {
                            // Example: sent while refreshesShown is 3; if a refresh answer raises
                            // it to 4 first, this answer is dropped.
                            if (refreshesBefore == refreshesShown) onSucceed(TAG_ALL_LOADMORE, false, response.body().data);
                        }

                        @Override
                        public void onNeedLogin() {

                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (refreshesBefore == refreshesShown) SubCategoryActivity.this.onFailed(TAG_ALL_LOADMORE, code, msg);
                        }
                    });
        } else if (subCategoryAdapter.getSelectPosition() == 0) {
            // Same sub-category mapping as onRefresh, with the current page in place of 1 and the
            // same order_type.
            lastTag = TAG_ITEM_LOADMORE;
            String uuid = categoryBean.getUuid();
            OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_sub_category")
                    .tag(lastTag)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("uuid", uuid)
                    .params("page", page)
                    .params("order_type", sortTypes[sortPopup.getSelectPosition()])
                    .execute(new JsonCallback<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>>() {
                        @Override
                        public void onSuccess(Response<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>> response) {
                            if (refreshesBefore == refreshesShown) onSucceed(TAG_ITEM_LOADMORE, false, response.body().data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (refreshesBefore == refreshesShown) SubCategoryActivity.this.onFailed(TAG_ITEM_LOADMORE, code, msg);
                        }

                        @Override
                        public void onNeedLogin() {

                        }
                    });
        } else {
            // Position n again means sub_categories[n - 1], so subCategoryBean must be set for
            // this branch to run.
            lastTag = TAG_ITEM_LOADMORE;
            String uuid = subCategoryBean.getSub_categories().get(subCategoryAdapter.getSelectPosition() - 1).getUuid();
            OkGo.<BaseResponse<ArrayList<ProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_sub_category")
                    .tag(lastTag)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("uuid", uuid)
                    .params("page", page)
                    .params("order_type", sortTypes[sortPopup.getSelectPosition()])
                    .execute(new JsonCallback<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>>() {
                        @Override
                        public void onSuccess(Response<cn.mastergolf.okgotool.model.BaseResponse<ArrayList<ProductBean>>> response) {
                            if (refreshesBefore == refreshesShown) onSucceed(TAG_ITEM_LOADMORE, false, response.body().data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (refreshesBefore == refreshesShown) SubCategoryActivity.this.onFailed(TAG_ITEM_LOADMORE, code, msg);
                        }

                        @Override
                        public void onNeedLogin() {

                        }
                    });
        }
    }


    //-----返回点击----

    @Override
    public void onItemClick(View view, int position) {
        // A tap on the bar keeps the more popup's selection on the same position and resets the
        // sort to its first entry.
        subCategoryAdapter.setSelectPosition(position);
        subCategoryAdapter.notifyDataSetChanged();
        sortPopup.setSelectPosition(0);
        morePopup.setSelectPosition(position);
        image_sort.setImageResource(drawableIds[0]);
        // Setting loading clears the list and makes a failed refresh show the error view instead
        // of a toast.
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; back and the sort icon are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_sort:
                // The sort popup is anchored to the icon's parent, which this cast requires to be
                // a RelativeLayout.
                sortPopup.show((RelativeLayout) v.getParent());
                break;
        }
    }

    @Override
    public String getPageName() {
        // Page label used in the analytics event sent from onCreate.
        return "商城_种类列表";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Anything that is not a ProductBean, null included, is ignored; a product opens its
        // details screen by uuid.
        Object o = parent.getAdapter().getItem(position);
        if (o instanceof ProductBean) {
            ProductBean productBean = (ProductBean) o;
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("uuid", productBean.getUuid());
            startActivity(intent);
        }
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Shows the time that onSucceed saved after the last refresh.
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(SubCategoryActivity.this, LastUpdateTimeUtil.getInstance(SubCategoryActivity.this).obtainTime(AppConstant.LastUpdateTimeKey.SHOP_SUB_CATEGORY.toString())));
    }

    @Override
    protected void onStop() {
        // Only the two refresh tags are cancelled here; load-more requests are left running.
        OkGo.getInstance().cancelTag(TAG_ALL_REFRESH);
        OkGo.getInstance().cancelTag(TAG_ITEM_REFRESH);

        super.onStop();
    }
}
