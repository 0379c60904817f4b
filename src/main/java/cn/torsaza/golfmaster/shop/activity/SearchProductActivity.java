/*
 * Searches products either by a typed keyword or by a tapped hot tag; these two fields decide
 * which endpoint request() builds. Each entry point sets one and clears the other before
 * onRefresh. onRefresh loads page 1 and resets the page counter; onLoadMore requests the counter's
 * page and advances it only when results come back. Hot tags load once when the screen opens and
 * their area is hidden once any search starts. Tapping a result opens ProductDetailsActivity with
 * its uuid.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.SearchProductAdapter;
import cn.torsaza.golfmaster.shop.bean.HotSearchBean;
import cn.torsaza.golfmaster.shop.bean.SearchProductBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

/**
 * 商品搜索：按关键字搜索，或点热门标签按标签搜索；结果分页加载，点商品进入商品详情。
 */
public class SearchProductActivity extends StatActivity implements IXListViewListener, AdapterView.OnItemClickListener {

    private EditText et_search;
    private View layout_hot;
    private GridView gridView;
    private YListView listView;
    private LoadView loadView;
    private SearchProductAdapter adapter;
    /**
     * Same order as the grid's labels, so a grid position indexes straight into this list.
     */
    private ArrayList<HotSearchBean> hotSearchBeans;
    private String keywords;
    /**
     * 按热门标签搜索时的标签，按关键字搜索时为 null。
     */
    private String place_uuid;
    /**
     * Next page to request; onRefresh sets it to 2 after any successful reply and onLoadMore adds
     * one per non-empty page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        layout_hot = findViewById(R.id.layout_hot);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotSearchBean bean = hotSearchBeans.get(position);
                et_search.setText(bean.getLable());
                // Tag search clears the keyword; if a tag carries a null place_uuid, request()
                // takes the keyword branch with keywords null.
                keywords = null;
                place_uuid = bean.getPlace_uuid();
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        listView = (YListView) findViewById(R.id.listView);
        // No pull-to-refresh; the list only pages forward through its load-more footer.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        adapter = new SearchProductAdapter(this);
        listView.setAdapter(adapter);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // The list and load view stay hidden until the first search, leaving the screen to the hot
        // tags.
        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loadHotTags();
    }

    private void loadHotTags() {
        OkGo.<BaseResponse<ArrayList<HotSearchBean>>>get(NetworkConstant.API_URL + "/v2/shop/products/hot_tags")
                .tag(this)
                .execute(new JsonCallback<BaseResponse<ArrayList<HotSearchBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<HotSearchBean>>> response) {
                        hotSearchBeans = response.body().data;
                        // With no tags, layout_hot is not made visible.
                        if (hotSearchBeans == null || hotSearchBeans.size() == 0) return;
                        ArrayList<String> lables = new ArrayList<>();
                        for (HotSearchBean bean : hotSearchBeans) lables.add(bean.getLable());
                        // Each label fills tv_name1 of an item_hot_search row.
                        gridView.setAdapter(new ArrayAdapter<>(SearchProductActivity.this, R.layout.item_hot_search, R.id.tv_name1, lables));
                        layout_hot.setVisibility(View.VISIBLE);
                    }

                    // Errors are ignored, so the screen just shows no tags.
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    private void search() {
        // Trimmed, so input made only of spaces counts as empty and is refused.
        String text = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getString(R.string.keyword_can_not_empty));
            return;
        }
        closeInputFrom();
        keywords = text;
        // Keyword search clears any tag so request() uses the keyword endpoint.
        place_uuid = null;
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();
    }

    private GetRequest<BaseResponse<ArrayList<SearchProductBean>>> request(int page) {
        GetRequest<BaseResponse<ArrayList<SearchProductBean>>> request;
        // A non-null place_uuid picks the tag endpoint; otherwise the keyword search is used. Both
        // get the same tag, no-cache mode and page parameter.
        if (place_uuid != null) {
            request = OkGo.<BaseResponse<ArrayList<SearchProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/products_by_palac")
                    .params("place_uuid", place_uuid);
        } else {
            request = OkGo.<BaseResponse<ArrayList<SearchProductBean>>>get(NetworkConstant.API_URL + "/v1/shop/products/search")
                    .params("keywords", keywords);
        }
        return request.tag(this).cacheMode(CacheMode.NO_CACHE).params("page", page);
    }

    @Override
    public void onRefresh() {
        // Nothing in this class shows the hot tags again after the first search.
        layout_hot.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        request(1).execute(new JsonCallback<BaseResponse<ArrayList<SearchProductBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<SearchProductBean>>> response) {
                ArrayList<SearchProductBean> beans = response.body().data;
                // Set before the empty check, so even after an empty result the next load-more
                // would ask for page 2.
                page = 2;
                if (beans == null || beans.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadView.setStatus(LoadView.Status.not_data);
                    ToastUtil.show(getString(R.string.the_content_of_no_match_to_your_search_please_input_keywords_again));
                    return;
                }
                adapter.setSearchProductBeans(beans);
                // Scrolls back to the top because the adapter's list has just been replaced.
                listView.setSelection(0);
                // Resets the footer, which an earlier search may have left in its no-more state.
                listView.stopLoadMore();
                listView.setVisibility(View.VISIBLE);
                loadView.setStatus(LoadView.Status.successed);
            }

            @Override
            public void onError(int code, String message) {
                // On failure the list is hidden and the error view offers a retry through
                // onRefresh.
                listView.setVisibility(View.GONE);
                loadView.setStatus(LoadView.Status.network_error);
            }

            @Override
            public void onNeedLogin() {
            }
        });
    }

    @Override
    public void onLoadMore() {
        request(page).execute(new JsonCallback<BaseResponse<ArrayList<SearchProductBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<SearchProductBean>>> response) {
                ArrayList<SearchProductBean> beans = response.body().data;
                // An empty page switches the footer to no-more and leaves the counter as it is.
                if (beans == null || beans.size() == 0) {
                    listView.stopNoMore();
                    return;
                }
                // After a refresh the counter is 2; a successful load-more asks for page 2 and
                // moves it to 3.
                page++;
                adapter.addDatas(beans);
                listView.stopLoadMore();
            }

            @Override
            public void onError(int code, String message) {
                // The footer shows a network state while the counter stays, so the same page is
                // asked again next time.
                listView.stopLoadMoreNetwork();
                ToastUtil.show(getString(R.string.servererrortips));
            }

            @Override
            public void onNeedLogin() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent's adapter, whose positions match the click position;
        // anything that is not a SearchProductBean is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof SearchProductBean) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.INTENT_UUID, ((SearchProductBean) item).getUuid());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The search button does the same as the keyboard's search action.
        if (v.getId() == R.id.btn_search) {
            search();
        }
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // A fixed page name, not taken from a string resource.
        return "商城_商品搜索";
    }
}
