/*
 * Shows the shop coupons handed to this fragment in its arguments, or the LoadView when the list
 * is null or empty. Once the activity exists, it logs a Umeng page event, reads the serialized
 * coupon list under INTENT_BEANS, and then binds it through ShopCouponsAdapter. The list's
 * pull-to-refresh and pull-to-load are both disabled, so the list view only ever shows the coupons
 * passed in.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.user.adapter.ShopCouponsAdapter;
import cn.torsaza.golfmaster.user.beans.Coupon;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopCouponsFragment extends StatFragment {
    public static final String INTENT_BEANS="beans";
    @Override
    public String getPageName() {
        return getString(R.string.coupons_course);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_coupons, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String,String> map=new HashMap<>();
        map.put("page","商城优惠券");
        MobclickAgent.onEventValue(getActivity(),"me",map,1);
        // The arguments must be present. A missing key leaves coupons null, and initView then
        // shows the empty state.
        coupons=(ArrayList<Coupon>)getArguments().getSerializable(INTENT_BEANS);
        initView();
    }
    XListView lv_content;
    private ShopCouponsAdapter adapter;
    private ArrayList<Coupon> coupons;
    private void initView(){
        // initView returns early if no view has been created, since the lookups below need one.
        if(getView()==null){
            return;
        }

        lv_content= (XListView) getView().findViewById(R.id.lv_content);
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(false);
        // The adapter receives the same list reference, which may be null. Visibility below
        // decides whether the list view is shown at all.
        adapter=new ShopCouponsAdapter(coupons);
        lv_content.setAdapter(adapter);
        LoadView loadView= (LoadView) getView().findViewById(R.id.load_view);
        // Exactly one of the two views stays visible. For example, a list of three coupons shows
        // the list, while a list of zero shows the LoadView.
        if(coupons!=null&&coupons.size()!=0){
            lv_content.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }else {
            lv_content.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
        }
    }
}
