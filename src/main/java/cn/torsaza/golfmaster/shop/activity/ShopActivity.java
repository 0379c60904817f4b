/*
 * Hosts the shop's three fragment pages (home, category, cart) in a SpreadStillViewPager that a
 * RadioGroup drives, and keeps a badge showing the cart item count. Checking a radio button moves
 * the pager without animation. onCreate and onNewIntent both check the first button so the home
 * page shows. The badge request runs on every onResume; refresh is public so other code holding
 * this activity can also trigger it. That request is tagged with the activity and cancelled in
 * onStop.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.MainTabAdapter;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.bean.ProductCartBean;
import cn.torsaza.golfmaster.shop.fragment.CartFragment;
import cn.torsaza.golfmaster.shop.fragment.CategoryFragment;
import cn.torsaza.golfmaster.shop.fragment.HomeFragment;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * 商城：首页、分类、购物车三个标签页，购物车标签上显示购物车里的商品数量。
 * Started again (CLEAR_TOP) it goes back to the home tab.
 */
public class ShopActivity extends StatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Read by onCheckedChanged to switch pages.
     */
    private SpreadStillViewPager viewPager;
    /**
     * Cart badge; hidden when logged out, when the count is zero and when the server asks for
     * login.
     */
    private TextView tv_cart_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        viewPager = (SpreadStillViewPager) findViewById(R.id.viewPager);
        tv_cart_count = (TextView) findViewById(R.id.tv_cart_count);
        // The adapter is bound to the pager; the three pages are added at indexes 0, 1 and 2,
        // matching the radio buttons.
        MainTabAdapter adapter = new MainTabAdapter(this, viewPager);
        adapter.addItemInfo(0, getString(R.string.shop_tab_home), HomeFragment.class, null);
        adapter.addItemInfo(1, getString(R.string.shop_tab_category), CategoryFragment.class, null);
        adapter.addItemInfo(2, getString(R.string.shop_tab_cart), CartFragment.class, null);
        // The offscreen limit equals the number of pages added, so every fragment stays alive and
        // switching tabs never recreates one. The listener is set on the next line, before the
        // first button is checked, so that check reaches onCheckedChanged and moves the pager to
        // page 0.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_one)).setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-checking the first button fires the change listener only if another tab was checked,
        // moving the pager back to home.
        super.onNewIntent(intent);
        ((RadioButton) findViewById(R.id.radio_one)).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the badge picks up cart changes made elsewhere.
        refresh();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the three buttons is ignored.
        switch (checkedId) {
            case R.id.radio_one:
                // Passing false switches pages without a smooth scroll.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.radio_two:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.radio_three:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * 刷新购物车标签上的商品数量；未登录时不显示。
     */
    public void refresh() {
        // When logged out, no request is sent; the badge is simply hidden.
        if (!MyInfoModel.getInstance().isLogin()) {
            tv_cart_count.setVisibility(View.GONE);
            return;
        }
        // Asks for the count with the user id only and bypasses the cache; the tag ties the
        // request to onStop's cancel.
        OkGo.<BaseResponse<ProductCartBean>>get(NetworkConstant.API_URL + "/v2/shop/carts/cart_product_count")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .execute(new JsonCallback<BaseResponse<ProductCartBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ProductCartBean>> response) {
                        ProductCartBean bean = response.body().data;
                        // Null data counts as 0. For example, a count of 0 hides the badge, while
                        // 5 shows "5".
                        int count = bean == null ? 0 : bean.getCart_product_count();
                        tv_cart_count.setText(String.valueOf(count));
                        tv_cart_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    }

                    // Errors leave the badge exactly as it was.
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onNeedLogin() {
                        tv_cart_count.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onStop() {
        // Cancels the badge request if it is still pending.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return getString(R.string.shop);
    }
}
