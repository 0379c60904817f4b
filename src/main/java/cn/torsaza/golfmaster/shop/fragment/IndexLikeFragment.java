/*
 * Shows a grid of ProductBean items and opens the tapped one through DataModel. onActivityCreated
 * builds the adapter and the click handling; initData then replaces the grid's items with the
 * bean's possible-likes list and addData appends further batches, so both need onActivityCreated
 * to have run first.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.adapter.IndexLikeAdapter;
import cn.torsaza.golfmaster.shop.bean.IndexBean;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.torsaza.golfmaster.shop.view.StillGridView;

import java.util.ArrayList;

public class IndexLikeFragment extends Fragment {

    private StillGridView gridView;
    private IndexLikeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_like, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // Returns before the adapter is created when there is no view, so initData and addData
        // rely on a view having existed at this point.
        if (getView() == null) return;
        gridView = (StillGridView) getView().findViewById(R.id.gridView);
        // Both focus flags are cleared so the grid itself does not take focus.
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        adapter = new IndexLikeAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // Items of any other type are ignored; next_page_title is passed as is, without
                // the title fallback that the brand tiles use.
                if (item instanceof ProductBean) {
                    ProductBean productBean = (ProductBean) item;
                    DataModel.intentData(getActivity(),productBean.getType(),productBean.getUuid(),productBean.getNext_page_title(),productBean.getUrl());
                }
            }
        });
    }

    public void initData(IndexBean indexBean) {
        // Clears before adding, so each call replaces the grid contents rather than appending.
        adapter.getDatas().clear();
        adapter.getDatas().addAll(indexBean.getPossible_likes());
        adapter.notifyDataSetChanged();
    }

    public void addData(ArrayList<ProductBean> data) {
        // Appends to what initData set, without clearing; e.g. a second batch of 20 after a first
        // of 20 gives 40 items.
        adapter.getDatas().addAll(data);
        adapter.notifyDataSetChanged();
    }
}
