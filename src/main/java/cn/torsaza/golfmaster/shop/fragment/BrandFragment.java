/*
 * Loads the shop's brand list from the server into a grid and opens a per-brand product list on
 * tap. When the hosting activity is created, the fragment logs an analytics event. initView then
 * wires the grid, adapter and LoadView and starts the first load through onItemFirstShow.
 * onRefresh sends a request tagged with this fragment, and its callback sets the LoadView status.
 * A status listener then decides which of the grid and the LoadView is visible. onStop cancels the
 * tagged request.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.activity.BrandListActivity;
import cn.torsaza.golfmaster.shop.adapter.BrandAdapter;
import cn.torsaza.golfmaster.shop.bean.BrandBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrandFragment extends StatFragment{
    private GridView gridView;
    private BrandAdapter adapter;
    private LoadView loadView;
    /**
     * The last accepted brand list. It stays null until a response is accepted, and that decides
     * whether cached responses are taken.
     */
    ArrayList<BrandBean> brandBeanArrayList;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String,String> map = new HashMap();
        // Uses the same page label that getPageName returns.
        map.put("page", "品牌");
        MobclickAgent.onEventValue(getActivity(), "shop", map, 1);
        initView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand, container, false);
    }

    /**
     * Must run after onCreateView has returned a view, because gridView and loadView are looked up
     * from it and then used directly.
     */
    private void initView() {
        if (getView() != null) {
            gridView = (GridView) getView().findViewById(R.id.gridView);
        }
        adapter = new BrandAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked with instanceof, so a position whose adapter item is not a BrandBean,
                // including null, does nothing.
                Object itemAtPosition = parent.getAdapter().getItem(position);
                if(itemAtPosition instanceof BrandBean){
                    BrandBean bean = (BrandBean) itemAtPosition;
                    Intent intent = new Intent(getActivity(), BrandListActivity.class);
                    // Passes the brand's uuid and name to BrandListActivity as the extras "uuid"
                    // and "title".
                    intent.putExtra("uuid",bean.getUuid());
                    intent.putExtra("title",bean.getName());
                    startActivity(intent);
                }
            }
        });
        loadView = (LoadView) getView().findViewById(R.id.loadview);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Only successed shows the grid. loading, not_data, network_error and any other
                // status show the LoadView instead.
                switch (status) {
                    case successed://数据加载完成
                        gridView.setVisibility(View.VISIBLE);
                        loadView.setVisibility(View.GONE);
                        break;
                    default:
                        gridView.setVisibility(View.GONE);
                        loadView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        onItemFirstShow();
    }

    /**
     * Fetches all brands. The callback's isFromCache check shows that a response may come from
     * cache rather than the network.
     */
    public void onRefresh() {
        OkGo.<BaseResponse<ArrayList<BrandBean>>>get(NetworkConstant.API_URL+"/v1/shop/products/brands")
                .tag(this)
                .execute(new JsonCallback<BaseResponse<ArrayList<BrandBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<BrandBean>>> response) {
                        // Accepts a response when no list has been accepted yet or when it came
                        // from the network. A cached copy can fill an empty grid but never
                        // replaces network data; for example, if the network result arrives before
                        // a cache hit, the cache hit is ignored.
                        if ((brandBeanArrayList == null || !response.isFromCache())) {
                            brandBeanArrayList = response.body().data;
                            // A null data field leaves the status and the adapter unchanged. An
                            // empty list shows the no-data state without touching the adapter.
                            if (brandBeanArrayList != null) {
                                if (brandBeanArrayList.size() == 0) {
                                    loadView.setStatus(LoadView.Status.not_data);
                                } else {
                                    loadView.setStatus(LoadView.Status.successed);
                                    adapter.setDatas(brandBeanArrayList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // While the status is still loading, a grid that already has items, for
                        // example from cache, gets only a toast; an empty grid gets the error
                        // page. Under any other status, errors are only toasted.
                        if (loadView.getStatus() == LoadView.Status.loading) {
                            if (adapter.getCount() > 0) {
                                ToastUtil.show(getString(R.string.servererrortips));
                            } else {
                                loadView.setStatus(LoadView.Status.network_error);
                            }
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Sets loading before the request so that onError can tell a first load from a later one.
     */
    public void onItemFirstShow(){
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any request that onRefresh started with tag(this).
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        return "品牌";
    }

}
