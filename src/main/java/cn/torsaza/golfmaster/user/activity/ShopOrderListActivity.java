/*
 * Shows the shop orders in five tabs. Four are order-list fragments filtered by an OrderListStatus
 * value, and the fifth is the after-sale (return and repair) fragment. Each fragment gets its
 * status in a Bundle under the "type" key. The tab titles come from the OrderListStatus constants.
 * The tab opened first is the one whose title matches the status passed in the intent.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.shop.activity.ReturnRepairFragment;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.user.fragment.ShopOrderListFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class ShopOrderListActivity extends StatActivity {

    public static final String INTENT_TYPE = "type";

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    private TournamentViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_orderlist);
        initView();
        initData();
    }

    private void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initData() {
        fragments = new ArrayList<>();

        // A new Bundle is made for each fragment, because each fragment keeps the Bundle it is
        // given as its own arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", OrderListStatus.all);
        ShopOrderListFragment allOrderFragment = new ShopOrderListFragment();
        allOrderFragment.setArguments(bundle);
        fragments.add(allOrderFragment);

        bundle = new Bundle();
        bundle.putSerializable("type", OrderListStatus.waiting_to_pay);
        ShopOrderListFragment unpayFragment = new ShopOrderListFragment();
        unpayFragment.setArguments(bundle);
        fragments.add(unpayFragment);

        bundle = new Bundle();
        bundle.putSerializable("type", OrderListStatus.waiting_to_receive);
        ShopOrderListFragment uncomingFragment = new ShopOrderListFragment();
        uncomingFragment.setArguments(bundle);
        fragments.add(uncomingFragment);

        bundle = new Bundle();
        bundle.putSerializable("type", OrderListStatus.waiting_to_evaluate);
        ShopOrderListFragment complateFragment = new ShopOrderListFragment();
        complateFragment.setArguments(bundle);
        fragments.add(complateFragment);

        bundle = new Bundle();
        bundle.putSerializable("type", OrderListStatus.after_sale_services);
        ReturnRepairFragment returnRepaireFragment = new ReturnRepairFragment();
        returnRepaireFragment.setArguments(bundle);
        fragments.add(returnRepaireFragment);

        // The offscreen limit equals the page count of 5, so the pager keeps every tab's fragment
        // alive when the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        adapter = new TournamentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // When no status extra is passed, the "all" tab is selected.
        OrderListStatus type = (OrderListStatus) getIntent().getSerializableExtra(INTENT_TYPE);
        if (type == null) {
            type = OrderListStatus.all;
        }
        // Titles are filled by position from OrderListStatus.values(). The enum's declaration
        // order must match the order the fragments are added, and the enum may have at most five
        // constants, the size of this array. The selected tab is found by comparing title text, so
        // if the requested status is the third constant, current becomes 2.
        String[] mTitles = new String[fragments.size()];
        int current = 0;
        for (int i = 0; i < OrderListStatus.values().length; i++) {
            mTitles[i] = OrderListStatus.values()[i].getValue();
            if (type.getValue().equals(mTitles[i])) {
                current = i;
            }
        }

        mTabLayout.setViewPager(mViewPager, mTitles);
        mTabLayout.setCurrentTab(current);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("22222", "2222222");
    }

    @Override
    public String getPageName() {
        return "商城_订单列表";
    }
}
