/*
 * Renders a shop detail's recommended products as a grid of up to four image slots above a
 * vertical list of image rows, and each tap opens its product through DataModel.intentData.
 * initView must run first, because it caches the views and the inflater that initData uses.
 * initData stores the bean in allSubBean and rebuilds both sections. The grid slots share one
 * handler, onClick, which finds the product in allSubBean by slot id, while each list row captures
 * its own product in a closure. A null or empty list hides its section.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.AmbryDetailBean;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import java.util.ArrayList;

public class AmbryRecommendFragment extends Fragment implements View.OnClickListener{
    private LinearLayout layout_category;
    /**
     * Slot n shows grid_products index n − 1.
     */
    private ScaleMiddleImageView image_category1,image_category2,image_category3,image_category4;
    private LinearLayout layout;
    private LayoutInflater inflater;
    /**
     * Read by onClick at tap time, and replaced on every initData call, so taps always use the
     * latest grid list.
     */
    private AmbryDetailBean allSubBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ambry_recommend,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        layout_category = (LinearLayout) view.findViewById(R.id.layout_category);
        // The grid height is screen width × 337 / 640 with integer division. For example, 1080 px
        // wide gives 363960 / 640 = 568 px.
        int height = ScreenUtil.getScreenWidth() * 337 / 640;
        layout_category.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        image_category1 = (ScaleMiddleImageView) view.findViewById(R.id.image_category1);
        image_category2 = (ScaleMiddleImageView) view.findViewById(R.id.image_category2);
        image_category3 = (ScaleMiddleImageView) view.findViewById(R.id.image_category3);
        image_category4 = (ScaleMiddleImageView) view.findViewById(R.id.image_category4);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        // Activity-based inflater reused for every list row that initData builds.
        inflater = LayoutInflater.from(getActivity());
    }

    /**
     * The grid part runs only when the fragment's view exists. The list part always runs and needs
     * layout and inflater from initView. Each call rebuilds the list from scratch.
     */
    public void initData(AmbryDetailBean bean) {
        allSubBean = bean;
        final ArrayList<ProductBean> grid_products = bean.getGrid_products();
        if(getView() != null) {
            if (grid_products != null && grid_products.size() != 0) {
                layout_category.setVisibility(View.VISIBLE);
                // Slot 1 is filled whenever the list is non-empty, so its listener is attached
                // unconditionally; only slots 2 to 4 are toggled below.
                String imageUrl = grid_products.get(0).getImage();
                image_category1.setImageUrl(imageUrl);
                getView().findViewById(R.id.layout_category1).setOnClickListener(AmbryRecommendFragment.this);
                // A listener is attached to a slot only when that product exists. Slots beyond the
                // list size get no listener, so onClick never indexes past the end. Listeners set
                // by an earlier, longer list are removed and those slots are hidden.
                if(grid_products.size() > 1) {
                    getView().findViewById(R.id.layout_category2).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.layout_category2).setOnClickListener(AmbryRecommendFragment.this);
                    String imageUrl2 = grid_products.get(1).getImage();
                    image_category2.setImageUrl(imageUrl2);
                } else {
                    getView().findViewById(R.id.layout_category2).setOnClickListener(null);
                    // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
                    getView().findViewById(R.id.layout_category2).setVisibility(View.INVISIBLE);
                }
                if(grid_products.size() > 2) {
                    getView().findViewById(R.id.layout_category3).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.layout_category3).setOnClickListener(AmbryRecommendFragment.this);
                    String imageUrl3 = grid_products.get(2).getImage();
                    image_category3.setImageUrl(imageUrl3);
                } else {
                    getView().findViewById(R.id.layout_category3).setOnClickListener(null);
                    getView().findViewById(R.id.layout_category3).setVisibility(View.INVISIBLE);
                }
                if(grid_products.size() > 3) {
                    getView().findViewById(R.id.layout_category4).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.layout_category4).setOnClickListener(AmbryRecommendFragment.this);
                    String imageUrl4 = grid_products.get(3).getImage();
                    image_category4.setImageUrl(imageUrl4);
                } else {
                    getView().findViewById(R.id.layout_category4).setOnClickListener(null);
                    getView().findViewById(R.id.layout_category4).setVisibility(View.INVISIBLE);
                }
            }else{
                // Listeners from an earlier call stay attached here, but a GONE view receives no
                // taps.
                layout_category.setVisibility(View.GONE);
            }
        }
        final ArrayList<ProductBean> list_products = bean.getList_products();
        // Clears rows from an earlier call before adding new ones, so repeated calls don't
        // duplicate rows; this also happens when the new list is empty.
        layout.removeAllViews();
        if(list_products != null && list_products.size() != 0){
            layout.setVisibility(View.VISIBLE);
            // Each row image spans the full width and is a third of the screen width tall. For
            // example, 1080 / 3 = 360 px.
            int width = ScreenUtil.getScreenWidth() /3;
            for (int i = 0; i < list_products.size(); i++) {
                // Final so that this row's listener captures its own product rather than the loop
                // variable.
                final ProductBean indexBean = list_products.get(i);
                View itemView = inflater.inflate(R.layout.layout_ambry_single, null);
                ScaleMiddleImageView image = (ScaleMiddleImageView) itemView.findViewById(R.id.image);
                image.setImageUrl(indexBean.getImage());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataModel.intentData(getActivity(),indexBean.getType(),indexBean.getUuid(),indexBean.getNext_page_title(),indexBean.getUrl());
                    }
                });
                image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));
                layout.addView(itemView);
            }
        }else{
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the tapped slot id to an index into the stored grid list. Any other id leaves
     * productBean null, and the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        ProductBean productBean = null;
        switch (v.getId()){
            case R.id.layout_category1:
                productBean = allSubBean.getGrid_products().get(0);
                break;
            case R.id.layout_category2:
                productBean = allSubBean.getGrid_products().get(1);
                break;
            case R.id.layout_category3:
                productBean = allSubBean.getGrid_products().get(2);
                break;
            case R.id.layout_category4:
                productBean = allSubBean.getGrid_products().get(3);
                break;
        }
        if(productBean == null){
            return;
        }
        DataModel.intentData(getActivity(),productBean.getType(),productBean.getUuid(),productBean.getNext_page_title(),productBean.getUrl());
    }
}
