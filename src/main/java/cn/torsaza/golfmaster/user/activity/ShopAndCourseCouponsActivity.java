/*
 * Loads the user's coupons in one request and shows them in two tabs: booking coupons and shop
 * coupons. LoadView tracks the request state. A listener on it shows the content layout only in
 * the successed state. Each successful load builds new fragments, a new adapter and new tab
 * titles. A login result from LoginPassActivity either retries the load or leaves for home.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.user.beans.UserCoupons;
import cn.torsaza.golfmaster.user.fragment.BookingCouponsFragment;
import cn.torsaza.golfmaster.user.fragment.ShopCouponsFragment;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 商城券和订场劵
 */
public class ShopAndCourseCouponsActivity extends StatActivity {

    private LoadView loadView;
    private View layout;
    private SpreadStillViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_course_coupons);
        initView();
        refresh();
    }

    private void initView() {
        loadView = (LoadView) findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The pager is given false through setScanScroll before any adapter is attached.
        mViewPager = (SpreadStillViewPager) findViewById(R.id.pager);
        mViewPager.setScanScroll(false);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        layout = findViewById(R.id.layout);
        // The content layout is visible only in the successed state; loading, error and every
        // other status hide it so that LoadView's own view shows instead.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        layout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        layout.setVisibility(View.GONE);
                        break;
                }
            }
        });

    }

    /**
     * Sets the loading state only when nothing has loaded yet. A retry after a successful load
     * keeps the current tabs on screen while the request runs.
     */
    private void refresh() {
        if (loadView.getStatus()!= LoadView.Status.successed){
            loadView.setStatus(LoadView.Status.loading);
        }
        OkGo.get(NetworkConstant.API_URL + "/v10/user/users/coupons")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<UserCoupons>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<UserCoupons>> response) {
                        // Each tab fragment gets its coupon list under the "beans" argument key.
                        // The booking fragment is added first and the shop fragment second, and
                        // that order must match the titles array below.
                        final UserCoupons data = response.body().data;
                        loadView.setStatus(LoadView.Status.successed);
                        ArrayList<Fragment> fragments = new ArrayList<>();
                        BookingCouponsFragment f1 = new BookingCouponsFragment();
                        Bundle b1 = new Bundle();
                        b1.putSerializable("beans", data.getBooking_coupons());
                        f1.setArguments(b1);
                        fragments.add(f1);

                        ShopCouponsFragment f2 = new ShopCouponsFragment();
                        Bundle b2 = new Bundle();
                        b2.putSerializable("beans", data.getShop_coupons());
                        f2.setArguments(b2);
                        fragments.add(f2);

                        TournamentViewPagerAdapter adapter = new TournamentViewPagerAdapter(getSupportFragmentManager(), fragments);
                        mViewPager.setAdapter(adapter);
                        // The tab titles carry the counts sent by the server. For example, 3
                        // booking coupons and 0 shop coupons produce "订场券(3)" and "商城券(0)".
                        String[] mTitles = {"订场券" + "(" + data.getBooking_coupons_count() + ")", "商城券" + "(" + data.getShop_coupons_count() + ")"};
                        mTabLayout.setViewPager(mViewPager, mTitles);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // The error state is set only if no load has succeeded yet, so a failed
                        // retry keeps the earlier content. The server's message is shown as a
                        // toast, or a generic error string when the message is empty.
                        if (loadView.getStatus() !=  LoadView.Status.successed){
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // Opens the login dialog when the server asks for login. The result comes
                        // back through onActivityResult under the request code registered for
                        // LoginPassActivity.
                        DialogUtil.resetLoginDialog(ShopAndCourseCouponsActivity.this, true);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the request code that RequestCodeUtil gives for LoginPassActivity. A
        // successful login reloads the coupons, and a cancelled login sends the user home.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            switch (resultCode) {
                case RESULT_OK:
                    refresh();
                    break;

                case RESULT_CANCELED:
                    goHome();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public String getPageName() {
        return "用户_优惠券";
    }
    @Override
    public void onStop() {
        super.onStop();
        // Cancels any coupon request still pending for this activity, so its callbacks do not
        // touch the views after the screen stops.
        OkGo.getInstance().cancelTag(this);
    }
}
