/*
 * Loads the shop's product categories into a grid, opens SubCategoryActivity for a tapped
 * category, and finishes the hosting activity from a home button. onActivityCreated logs an
 * analytics event and calls initView, which only wires views and listeners. The first request
 * starts when a caller invokes onItemFirstShow, the method of
 * MainTabAdapter.OnItemFirstShowListener. onRefresh's callback sets the LoadView status, and the
 * status listener swaps grid and LoadView visibility. The nested Category enum maps eleven
 * category keys to display labels.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.adapter.MainTabAdapter;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.activity.SubCategoryActivity;
import cn.torsaza.golfmaster.shop.adapter.CategoryAdapter;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;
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

public class CategoryFragment extends StatFragment implements MainTabAdapter.OnItemFirstShowListener{

    private GridView gridView;
    private CategoryAdapter adapter;
    private LoadView loadView;
    /**
     * The last accepted category list. It stays null until a response is accepted, and that
     * decides whether cached responses are taken.
     */
    private ArrayList<CategoryBean> categoryBeanArrayList;
    private ImageView image_home;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String,String> map = new HashMap();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(getActivity(), "shop", map, 1);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    private void initView() {
        // Returns early without a view and leaves every field null. onItemFirstShow needs loadView
        // and adapter to have been set here.
        if (getView()==null) {
            return;
        }
        image_home = (ImageView) getView().findViewById(R.id.image_home);
        gridView = (GridView) getView().findViewById(R.id.gridView);
        adapter = new CategoryAdapter(getActivity());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item straight from the typed adapter; a null item is ignored.
                CategoryBean itemAtPosition = adapter.getItem(position);
                if (itemAtPosition!=null) {
                    CategoryBean bean = itemAtPosition;
                    Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                    // The whole CategoryBean travels as the "bean" extra, so it must match one of
                    // Intent.putExtra's object overloads, such as Serializable or Parcelable.
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                }
            }
        });
        gridView.setAdapter(adapter);
        loadView = (LoadView) getView().findViewById(R.id.loadview);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Only successed shows the grid; every other status shows the LoadView.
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
        image_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Fetches all categories. The callback's isFromCache check shows that a response may come from
     * cache rather than the network.
     */
    public void onRefresh() {

        OkGo.<BaseResponse<ArrayList<CategoryBean>>>get(NetworkConstant.API_URL+"/v1/shop/products/categories")
                .tag(this)
                .execute(new JsonCallback<BaseResponse<ArrayList<CategoryBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CategoryBean>>> response) {
                        // A cached response is used only while nothing has been accepted. A
                        // network response always replaces the list, so a cache hit arriving after
                        // network data is ignored.
                        if ((categoryBeanArrayList == null || !response.isFromCache())) {
                            categoryBeanArrayList = response.body().data;
                            // A null data field changes nothing. An empty list shows the no-data
                            // state and leaves the adapter as it was.
                            if (categoryBeanArrayList != null) {
                                if (categoryBeanArrayList.size() == 0) {
                                    loadView.setStatus(LoadView.Status.not_data);
                                } else {
                                    loadView.setStatus(LoadView.Status.successed);
                                    adapter.setDatas(categoryBeanArrayList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // During the first load, existing grid items, for example from cache, mean
                        // only a toast; an empty grid shows the error page. After any other
                        // status, errors are only toasted.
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
     * Entry point of the first load. It sets loading before the request so that onError can tell a
     * first load from a later one.
     */
    @Override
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
        return "种类";
    }

    /**
     * Each of the eleven constants carries its display label in value, read through getValue.
     */
    public enum Category {
        shop_category_dress("高尔夫服饰"),
        shop_category_cue("高尔夫球杆"),
        shop_category_ball("高尔夫球"),
        shop_category_sneakers("高尔夫球鞋"),
        shop_category_accessories("高尔夫配件"),
        shop_category_bag("高尔夫球包"),
        shop_category_children("儿童专区"),
        shop_category_female("女士专区"),
        shop_category_teaching("教学辅助"),
        shop_category_magazine("报刊/杂志"),
        shop_category_workshops("高尔夫工房");

        String value;
        Category(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
