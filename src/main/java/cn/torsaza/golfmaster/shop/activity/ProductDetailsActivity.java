/*
 * Runs a two-page product screen whose first page loads the product and hands it back through
 * setBean, which fills the style drawer, cart badge and ProductPopuo and turns the two buy buttons
 * on or off. Style picks live in the static string array; onClick(String[]) sends them, joined, to
 * the server and replaces the styles and selected style on the held bean. Both buy paths go
 * through submit: login first (resumed from onActivityResult), then a style if the product has
 * any, then an add to the cart and, for buy-now, a settlement request that opens
 * CreateOrderActivity. Every request is tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.adapter.ColorAdapter;
import cn.torsaza.golfmaster.shop.adapter.ProductDetailAdapter;
import cn.torsaza.golfmaster.shop.bean.ProductCartBean;
import cn.torsaza.golfmaster.shop.bean.ProductDetailsBean;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.shop.fragment.ProductDetailsFragment;
import cn.torsaza.golfmaster.shop.fragment.ProductStyleFragment;
import cn.torsaza.golfmaster.shop.view.ProductPhoneNumber;
import cn.torsaza.golfmaster.shop.view.ProductPopuo;
import cn.torsaza.golfmaster.shop.view.QuantityView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;


/**
 * 商品详情：第一页是商品（ProductStyleFragment），第二页是图文详情（ProductDetailsFragment）；
 * 侧边抽屉里选择款式和数量，加入购物车或立即购买。
 */
public class ProductDetailsActivity extends StatActivity implements ColorAdapter.OnItemClickLitener {

    /**
     * Serves both as the intent extra key and as the query parameter name read from the intent's
     * data URI; SearchProductActivity passes the product uuid under it.
     */
    public static final String INTENT_UUID = "uuid";
    /**
     * 每个款式分组选中的标签，下标是分组在 ProductDetailAdapter 中的位置；ColorAdapter 写入。
     */
    public static String[] string = new String[0];

    /**
     * Starting product id set in onCreate; the requests in this class send bean.getUuid() instead.
     */
    public String uuid;
    /**
     * Null until setBean runs; checkViewPage, openDrawLayout and submit return early while it is
     * null, and onClick(String[]) and refreshStyle expect it set.
     */
    private ProductDetailsBean bean;
    private SpreadStillViewPager viewPager;
    private LoadView loadView;
    private DrawerLayout drawerLayout;
    private ListView lv_styles;
    private QuantityView quantityView;
    private TextView tv_style_price, tv_style_desc, tv_cart_count;
    private View inter_buy, layout_buy;
    private ProductPopuo productPopuo;
    /**
     * Progress dialog from submit; in the add-to-cart case submit's onFinish closes it, while in
     * the buy-now case it stays up until settlement's onFinish.
     */
    private Dialog dialog;
    /**
     * 登录后要继续的操作：加入购物车或立即购买。
     */
    private boolean buyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // 应用内链接（shop_product?uuid=...）带来的商品
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter(INTENT_UUID) != null) {
            // A uuid in the data URI overrides the extra; with no data or no uuid parameter the
            // extra stays, so uuid is null when neither is present.
            uuid = getIntent().getData().getQueryParameter(INTENT_UUID);
        }
        setContentView(R.layout.activity_product_details);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // INVISIBLE rather than GONE keeps the pager laid out, so its pages still exist
                // while loading or error views cover them.
                viewPager.setVisibility(status == LoadView.Status.successed ? View.VISIBLE : View.INVISIBLE);
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                // Retry asks the first-page fragment to load again; styleFragment() gives null if
                // the fragment manager has no ProductStyleFragment yet.
                styleFragment().initData();
            }
        });
        findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        inter_buy = findViewById(R.id.inter_buy);
        layout_buy = findViewById(R.id.layout_buy);
        tv_cart_count = (TextView) findViewById(R.id.tv_cart_count);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the user cannot swipe the drawer open, but openDrawer in openDrawLayout
        // still opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        lv_styles = (ListView) findViewById(R.id.lv_styles);
        tv_style_price = (TextView) findViewById(R.id.tv_style_price);
        tv_style_desc = (TextView) findViewById(R.id.tv_style_desc);
        quantityView = (QuantityView) findViewById(R.id.quantity_view);
        quantityView.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int quantity, boolean programmatically) {
                // A quantity change reaches the first page only once a style is chosen; with no
                // style selected there is nothing for settriangle1 to show.
                if (bean != null && bean.getSelected_style() != null) {
                    styleFragment().settriangle1(bean, quantity);
                }
            }

            @Override
            public void onLimitReached() {
            }
        });
        productPopuo = new ProductPopuo(this);

        viewPager = (SpreadStillViewPager) findViewById(R.id.viewPager);
        // 两页都在 ViewPager 中，页面可见时才加载（ViewPagerFragment）
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the page's fragment is not already in
                // the manager; position 0 is the product page and any other position is the
                // details page.
                return position == 0 ? new ProductStyleFragment() : new ProductDetailsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // With only two pages, a limit of 1 creates the neighbour along with the current page, so
        // fragment() can find either once the pager has built them.
        viewPager.setOffscreenPageLimit(1);
        // The pager stays hidden until setBean switches the status to successed.
        loadView.setStatus(LoadView.Status.loading);
    }

    private ProductStyleFragment styleFragment() {
        return fragment(ProductStyleFragment.class);
    }

    private ProductDetailsFragment detailsFragment() {
        return fragment(ProductDetailsFragment.class);
    }

    /**
     * 两个页面由 ViewPager 建立，按类型找出来。
     */
    private <T> T fragment(Class<T> type) {
        // Returns the first fragment of the asked type, or null; styleFragment() and
        // detailsFragment() callers use the result directly, so they rely on that page having been
        // built.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * ProductStyleFragment 加载到商品后交给这里：款式抽屉、购物车数量、分享，并打开购买按钮。
     */
    public void setBean(ProductDetailsBean bean) {
        // Stored first because refreshStyle and the quantity listener read this.bean.
        this.bean = bean;
        loadView.setStatus(LoadView.Status.successed);
        productPopuo.setBean(bean);
        showCartCount(bean.getCart_product_count());
        // One slot per style group, all null, so any earlier picks are dropped; a product with
        // null styles gets an empty array and obtainLables yields "".
        string = new String[bean.getStyles() == null ? 0 : bean.getStyles().size()];
        lv_styles.setAdapter(new ProductDetailAdapter(this, bean.getStyles()));
        // Runs after the new adapter is attached so the price and description match the bean's
        // selected style.
        refreshStyle();
        boolean purchasable = bean.getPurchase_able();
        // When the product cannot be bought, both buttons stop taking clicks and switch to the
        // bg_no_shop_product_details background; when it can, they get their colour backgrounds.
        inter_buy.setClickable(purchasable);
        layout_buy.setClickable(purchasable);
        inter_buy.setBackgroundResource(purchasable ? R.color.C5 : R.drawable.bg_no_shop_product_details);
        layout_buy.setBackgroundResource(purchasable ? R.color.C52 : R.drawable.bg_no_shop_product_details);
    }

    private void refreshStyle() {
        // With a selected style, its price and description are shown and the first page is told
        // the current quantity; otherwise the product's base price and a pick-a-style prompt
        // appear.
        if (bean.getSelected_style() != null) {
            tv_style_price.setText(bean.getSelected_style().getPrice());
            tv_style_desc.setText(getString(R.string.have_choise) + bean.getSelected_style().getDesc());
            styleFragment().settriangle1(bean, quantityView.getQuantity());
        } else {
            tv_style_price.setText(bean.getPrice());
            tv_style_desc.setText(R.string.please_choose_style);
        }
    }

    private void showCartCount(int count) {
        tv_cart_count.setText(String.valueOf(count));
        // A count of zero or less hides the badge instead of showing "0".
        tv_cart_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换页面：0 商品，1 图文详情；isPull 为 true 时详情页可以下拉回到商品。
     */
    public void checkViewPage(int page, boolean isPull) {
        // The details page opens only once the product is loaded, since it needs bean's detail
        // URL; page 0 is always allowed, and switching is done without animation.
        if (page == 1) {
            if (bean == null) return;
            detailsFragment().onShow(bean.getDetail_url(), isPull);
        }
        viewPager.setCurrentItem(page, false);
    }

    /**
     * 打开选择款式和数量的抽屉。
     */
    public void openDrawLayout() {
        if (bean == null) return;
        // Does nothing before the product loads; the drawer sits at the END edge.
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * 选择了一个款式标签：按已选的标签向服务器取这个款式的价格、库存和可选的其他标签。
     */
    @Override
    public void onClick(String[] string) {
        // The labels sent come from the static array through obtainLables, together with the
        // current quantity; NO_CACHE makes each pick go to the server for price and stock.
        OkGo.<BaseResponse<ProductDetailsBean>>get(NetworkConstant.API_URL + "/v2/shop/products/styles")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", bean.getUuid())
                .params("lables", obtainLables())
                .params("quantity", quantityView.getQuantity())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .execute(new JsonCallback<BaseResponse<ProductDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ProductDetailsBean>> response) {
                        ProductDetailsBean style = response.body().data;
                        // Null data leaves the drawer and bean as they were.
                        if (style == null) return;
                        bean.setStyles(style.getStyles());
                        bean.setSelected_style(style.getSelected_style());
                        // The array is recreated empty, sized to the new group count, before the
                        // new adapter is attached, because the server can return a different set
                        // of groups.
                        ProductDetailsActivity.string = new String[bean.getStyles() == null ? 0 : bean.getStyles().size()];
                        lv_styles.setAdapter(new ProductDetailAdapter(ProductDetailsActivity.this, bean.getStyles()));
                        refreshStyle();
                        // Lets the first page update from the bean that now carries the new
                        // selected style.
                        styleFragment().refreshVipLevel(bean);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // An empty server message falls back to the generic server error text.
                        ToastUtil.show(TextUtils.isEmpty(message) ? getString(R.string.servererrortips) : message);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ProductDetailsActivity.this, false);
                    }
                });
    }

    /**
     * 已选的标签，用逗号隔开，未选的分组不算。
     */
    private String obtainLables() {
        // Skips unpicked groups and joins the rest with commas; for {"A", null, "B"} the result is
        // "A,B", and if every slot is null it is "".
        StringBuilder builder = new StringBuilder();
        for (String lable : string) {
            if (lable == null) continue;
            if (builder.length() > 0) builder.append(',');
            builder.append(lable);
        }
        return builder.toString();
    }

    /**
     * 加入购物车；buyNow 时接着结算，进入提交订单。需要登录，并且选好款式。
     */
    private void submit(final boolean buyNow) {
        // Without a product nothing happens; when logged out, the chosen action is remembered in
        // the field and replayed by onActivityResult after a successful login.
        if (bean == null) return;
        if (!MyInfoModel.getInstance().isLogin()) {
            this.buyNow = buyNow;
            startActivityForResult(new Intent(this, LoginPassActivity.class),
                    RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }
        // A style is required only when the product has style groups; products without any go
        // straight to the cart request.
        if (bean.getStyles() != null && bean.getStyles().size() > 0 && bean.getSelected_style() == null) {
            ToastUtil.show(R.string.please_choose_style);
            openDrawLayout();
            return;
        }
        // Shown before the request; see the dialog field for who closes it in each case.
        dialog = DialogUtil.createProgressDialog(this);
        dialog.show();
        OkGo.<BaseResponse<ProductCartBean>>post(NetworkConstant.API_URL + "/v2/shop/carts/product")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", bean.getUuid())
                .params("lables", obtainLables())
                .params("quantity", quantityView.getQuantity())
                .params("buy_now", buyNow)
                .execute(new JsonCallback<BaseResponse<ProductCartBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ProductCartBean>> response) {
                        drawerLayout.closeDrawers();
                        // For buy-now a successful add moves straight on to settlement, and the
                        // progress dialog stays open for it.
                        if (buyNow) {
                            settlement();
                            return;
                        }
                        // After a plain add, the badge takes the server's new cart count when the
                        // body carries one.
                        if (response.body().data != null) {
                            showCartCount(response.body().data.getCart_product_count());
                        }
                        ToastUtil.show(R.string.added_to_the_shopping_cart);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Closed here because onFinish leaves the dialog up in the buy-now case,
                        // so a failed add would otherwise keep it showing.
                        dismissDialog();
                        ToastUtil.show(TextUtils.isEmpty(message) ? getString(R.string.servererrortips) : message);
                    }

                    @Override
                    public void onNeedLogin() {
                        dismissDialog();
                        DialogUtil.resetLoginDialog(ProductDetailsActivity.this, false);
                    }

                    @Override
                    public void onFinish() {
                        // Only the plain add closes the dialog here; in the buy-now case
                        // settlement takes it over.
                        if (!buyNow) dismissDialog();
                    }
                });
    }

    /**
     * 立即购买：取结算信息，进入提交订单。
     */
    private void settlement() {
        // Sends only the user uuid and token, with no product or style parameters.
        OkGo.<BaseResponse<ProductStyleBean>>get(NetworkConstant.API_URL + "/v10/shop/carts/settlement")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ProductStyleBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ProductStyleBean>> response) {
                        // Without settlement data the user stays on this page with a failure
                        // toast.
                        if (response.body().data == null) {
                            ToastUtil.show(R.string.operation_failure);
                            return;
                        }
                        Intent intent = new Intent(ProductDetailsActivity.this, CreateOrderActivity.class);
                        // The bean travels through putExtra, so its type has to be Parcelable or
                        // Serializable.
                        intent.putExtra(CreateOrderActivity.INTENT_BEAN, response.body().data);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Always shows the generic error text and does not use the server message
                        // as the other handlers do.
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ProductDetailsActivity.this, false);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog that submit left open for the buy-now case, on success
                        // and on failure.
                        dismissDialog();
                    }
                });
    }

    private void dismissDialog() {
        // Safe to call more than once, and before any dialog has been created.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from RequestCodeUtil per target class; only a successful login
        // resumes the remembered action, and a cancelled login does nothing.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) submit(buyNow);
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CartActivity.class)) {
            // Coming back from the cart refreshes the badge whatever the result code, since the
            // cart may have been changed there.
            refreshCartCount();
        }
    }

    private void refreshCartCount() {
        // Logged-out users get no request, and the badge keeps what it showed.
        if (!MyInfoModel.getInstance().isLogin()) return;
        OkGo.<BaseResponse<ProductCartBean>>get(NetworkConstant.API_URL + "/v2/shop/carts/cart_product_count")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .execute(new JsonCallback<BaseResponse<ProductCartBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ProductCartBean>> response) {
                        if (response.body().data != null) showCartCount(response.body().data.getCart_product_count());
                    }

                    // Failures are ignored and the badge keeps its previous count.
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_more:
                // The remaining cases are a cart shortcut and a call to customer service, which
                // needs the product loaded for its phone numbers.
                productPopuo.show(v);
                break;
            case R.id.layout_cart:
                startActivityForResult(new Intent(this, CartActivity.class),
                        RequestCodeUtil.getInstance().obtainRequestCode(CartActivity.class));
                break;
            case R.id.layout_service:
                if (bean != null) {
                    new ProductPhoneNumber(this).callPhoneNumber(bean.getCustomer_service_tel(), bean.getMaster_hot_line());
                }
                break;
            case R.id.inter_buy:
            case R.id.btn_add_cart:
                // Both cart buttons add without buying; inter_buy takes clicks only while the
                // product is purchasable.
                submit(false);
                break;
            case R.id.layout_buy:
            case R.id.btn_buy_now:
                // Both buy buttons run the buy-now chain; layout_buy is clickable only while the
                // product is purchasable.
                submit(true);
                break;
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        // Returning true consumes Back: an open drawer is closed first, then on the details page
        // Back goes back inside that page while canGoback() is non-zero, or otherwise returns to
        // page 0; false lets the default Back go ahead.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers();
            return true;
        }
        if (viewPager.getCurrentItem() == 1) {
            if (detailsFragment().canGoback() != 0) {
                detailsFragment().onBackPressed();
            } else {
                checkViewPage(0, false);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, including a submit or settlement call
        // still running, so their callbacks do not run after the screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name from a string resource.
        return getString(R.string.page_product_details);
    }
}
