/*
 * Shows one image of the product-detail banner, chosen by position from an image list in the
 * arguments. Tapping it opens the whole list in a large-image viewer at that position. The
 * inflated view is kept in a field and returned again on later onCreateView calls.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.PHOTOUTIL;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

/**
 * 商品详情banner
 */

public class ProductBannerFragment extends Fragment {

    /**
     * Callers must put the image list under this key and the index under BUNDLE_POSITION.
     */
    public static final String BUNDLE_DATAS = "dates";
    public static final String BUNDLE_POSITION = "position";
    private String image;
    private View view;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls reuse it with its image and click handler
        // already set.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_product_details_banner,null);
            imageView= (ImageView) view.findViewById(R.id.imageView);
            if (getArguments() == null) {
                return view;
            }
            // Position defaults to 0 and must be inside the list, or get throws.
            int position=getArguments().getInt(BUNDLE_POSITION,0);
            ArrayList<String> datas =getArguments().getStringArrayList(BUNDLE_DATAS);
            if(datas!=null){
                setImage(datas.get(position));
            }
            // Without an image no loading or click handler is set, so the view stays blank.
            if (getImage() == null) {
                return view;
            }
            GlideImageLoader.create(imageView).loadImage(getImage(), R.drawable.image_farway_default);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getImage() == null) {
                        return;
                    }
                    PHOTOUTIL.showBigImage(getActivity(),datas,position);
                }
            });
        }else {
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is returned.
            if(view.getParent()!=null)
            ((ViewGroup)view.getParent()).removeView(view);
        }
        return view;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
