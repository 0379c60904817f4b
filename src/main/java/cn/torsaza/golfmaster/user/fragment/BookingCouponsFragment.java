/*
 * Shows the booking coupons handed to this fragment in its arguments, or the LoadView instead when
 * there are none. Once the activity exists, it reports a page event to Umeng, reads the serialized
 * coupon list stored under INTENT_BEANS, and then builds the list. The list view has
 * pull-to-refresh and pull-to-load turned off, because the coupons come only from the arguments.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.user.adapter.BookingCouponsAdapter;
import cn.torsaza.golfmaster.user.beans.Coupon;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookingCouponsFragment extends StatFragment {
    /**
     * Argument key under which the creator stores an ArrayList of Coupon. It is read back with
     * getSerializable.
     */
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
        map.put("page","订场优惠券");
        MobclickAgent.onEventValue(getActivity(),"me",map,1);
        // The caller must set arguments, or getArguments() returns null. If the key is missing,
        // coupons becomes null, which initView treats as an empty list.
        coupons=(ArrayList<Coupon>)getArguments().getSerializable(INTENT_BEANS);
        initView();
    }

    XListView lv_content;
    private BookingCouponsAdapter adapter;
    private ArrayList<Coupon> coupons;
    private void initView(){
        // Without a view there is nothing to find or bind, so the setup stops here.
        if(getView()==null){
            return;
        }
        lv_content= (XListView) getView().findViewById(R.id.lv_content);
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(false);
        adapter=new BookingCouponsAdapter(coupons);
        lv_content.setAdapter(adapter);
        LoadView loadView= (LoadView) getView().findViewById(R.id.load_view);
        // A null list and a zero-size list lead to the same branch. Both hide the list and show
        // the LoadView.
        if(coupons!=null&&coupons.size()!=0){
            lv_content.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }else {
            lv_content.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
        }

    }
}
