/*
 * Shows a product's details page inside a host activity that is either OldProductDetailsActivity
 * or ProductDetailsActivity. onActivityCreated copies the product uuid from the host, binds this
 * fragment's views plus four views from the host layout in initView, then sends the detail request
 * in initData. onSucceed stores the returned bean, hands it to the host, and fills the title,
 * prices, promotions, club levels, banner pages and corner icons. The host later calls the public
 * methods such as settriangle1, refreshVipLevel and setChangeBanners to update the page for a
 * chosen style. Pulling the scroll view, pulling the banner pager or tapping the details row asks
 * the host to switch to page 1 through checkViewPage.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.adapter.DetailsBannerAdapter;
import cn.torsaza.golfmaster.beans.FragmentItemInfo;
import cn.torsaza.golfmaster.shop.activity.EvaluationsListActivity;
import cn.torsaza.golfmaster.shop.activity.OldProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.adapter.ClubLevelAdapter;
import cn.torsaza.golfmaster.shop.bean.ProductDetailsBean;
import cn.torsaza.golfmaster.shop.model.ShopModel;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.MaxIconPageIndicator;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own response listener: initData registers it for success and failure, and
 * onNeedLogin opens a login dialog.
 */
public class NewProductDetailsFragment extends StatFragment implements OnSucceedListener, OnFailedListener, OnNeedLoginListener {

    /**
     * Tag given to the ResponseHandler in initData; onSucceed and onFailed compare against it and
     * ignore responses with any other tag.
     */
    private static final String TAG_ALL_DETAILS = "all_details";
    private static final String TAG = "NewProductDetailsFragment";

    /**
     * Product identifier read from the host activity in onActivityCreated and sent with the detail
     * request.
     */
    private String uuid;
    private LoadView loadView;
    private LinearLayout layout_bottom;
    private RelativeLayout layout_promotion, layout_club;
    private LinearLayout text_promotion;
    private RadioButton image_triangle2;
    private MaxIconPageIndicator indicator;
    private PullToRefreshViewPager viewPager;
    private DetailsBannerAdapter adapter;
    private TextView text_triangle1, tv_product_title, tv_description, tv_price, tv_delivery_fee, tv_delivery, tv_original_price, tv_explain, tv_sales_count;

    private NetworkImageView image_leftTop, image_rightTop, image_leftBottom, image_rightBottom;
    private LinearLayout layout_evaluation, layout_club_level;
    private ClubLevelAdapter clubLevelAdapter;
    /**
     * Uuid taken from the returned bean, not the one passed in, and sent to the evaluations list;
     * it stays null until the first successful response.
     */
    private String products_uuid;
    private RelativeLayout inter_buy, layout_size;
    private LinearLayout layout_buy;
    /**
     * Latest response; the promotion and club click listeners read it, so they depend on onSucceed
     * having stored a non-null bean first.
     */
    private ProductDetailsBean bean;
    /**
     * Whether the promotion list is expanded; each layout_promotion click flips it, and
     * image_triangle2's checked state follows it.
     */
    private boolean isOpen;

    /**
     * Page descriptors for the banner adapter; onSucceed and setChangeBanners clear and rebuild
     * this same list and then pass it to adapter.setDatas.
     */
    private ArrayList<FragmentItemInfo> fragmentItemInfos = new ArrayList<>();
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private TextView tv_refresh_text;
    private RelativeLayout layout_details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; getView() returns this view only after this method
        // returns, which is why the lookups happen in initView, called from onActivityCreated.
        return inflater.inflate(R.layout.activity_new_product_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any host that is not OldProductDetailsActivity is cast to ProductDetailsActivity, so a
        // host of a third type throws ClassCastException here.
        Activity a = getActivity();
        if (a instanceof OldProductDetailsActivity) {
            OldProductDetailsActivity activity = (OldProductDetailsActivity) a;
            uuid = activity.uuid;
        } else {
            ProductDetailsActivity activity = (ProductDetailsActivity) a;
            uuid = activity.uuid;
        }

        // initView must run first, because initData's noClickable and the response handling both
        // use views and the adapter that initView binds.
        initView();
        initData();
    }

    private void initView() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) getView()
                .findViewById(R.id.pull_refresh_scrollView);
        // These labels go to the library header, but the callbacks below hide that header, and the
        // same strings are shown in tv_refresh_text instead.
        mPullToRefreshScrollView.setPullLabel(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));
        mPullToRefreshScrollView.setReleaseLabel(getString(R.string.Release_view_details));
        mPullToRefreshScrollView
                .setOnRefreshCompleteListener(new PullToRefreshBase.OnRefreshCompleteListener() {

                    @Override
                    public void onRefreshComplete() {
                        // Finishing the pull on the scroll view sends the host to page 1 with
                        // true; the banner pager and the details row send false.
                        if (getActivity() instanceof ProductDetailsActivity) {
                            ProductDetailsActivity activity = (ProductDetailsActivity) getActivity();
                            activity.checkViewPage(1, true);
                        } else if (getActivity() instanceof OldProductDetailsActivity) {
                            OldProductDetailsActivity activity = (OldProductDetailsActivity) getActivity();
                            activity.checkViewPage(1, true);
                        }
                        // Puts the hint back to the drag prompt so the next pull starts from it.
                        tv_refresh_text.setText(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));
                    }

                    // The library's header stays hidden; the hint is shown in tv_refresh_text instead
                    @Override
                    public void onStartEvent(TextView textView) {
                        ((View) textView.getParent()).setVisibility(View.GONE);
                    }

                    @Override
                    public void onPullEvent(TextView textView) {
                        ((View) textView.getParent()).setVisibility(View.GONE);
                        textView.getText().toString();
                        // The hint follows the gesture: it reads the drag prompt while pulling and
                        // the release prompt after release.
                        tv_refresh_text.setText(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));

                    }

                    @Override
                    public void onReleaseEvent(TextView textView) {
                        ((View) textView.getParent()).setVisibility(View.GONE);
                        textView.getText().toString();
                        tv_refresh_text.setText(getString(R.string.Release_view_details));
                    }
                });
        image_leftTop = (NetworkImageView) getView().findViewById(R.id.image_leftTop);
        image_rightTop = (NetworkImageView) getView().findViewById(R.id.image_rightTop);
        image_leftBottom = (NetworkImageView) getView().findViewById(R.id.image_leftBottom);
        image_rightBottom = (NetworkImageView) getView().findViewById(R.id.image_rightBottom);
        tv_refresh_text = (TextView) getView().findViewById(R.id.tv_refresh_text);
        tv_refresh_text.setText(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));
        // These four views are looked up in the host activity's layout rather than this
        // fragment's, so they are null if the host layout lacks those ids.
        loadView = (LoadView) getActivity().findViewById(R.id.loadView);
        layout_bottom = (LinearLayout) getActivity().findViewById(R.id.layout_bottom);
        inter_buy = (RelativeLayout) getActivity().findViewById(R.id.inter_buy);
        layout_buy = (LinearLayout) getActivity().findViewById(R.id.layout_buy);
        layout_size = (RelativeLayout) getView().findViewById(R.id.layout_size);
        layout_evaluation = (LinearLayout) getView().findViewById(R.id.layout_evaluation);
        layout_details = (RelativeLayout) getView().findViewById(R.id.layout_details);

        viewPager = (PullToRefreshViewPager) getView().findViewById(R.id.viewPager);
        // The banner is made square, with its height equal to the screen width; if getScreenWidth
        // returns 1080, the pager is 1080 by 1080.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, ScreenUtil.getScreenWidth()));
        // Pulling the banner pager past its end sends the host to page 1 with false, the same as
        // tapping the details row; the other three gesture callbacks do nothing.
        viewPager.setOnRefreshCompleteListener(new PullToRefreshBase.OnRefreshCompleteListener() {

            @Override
            public void onRefreshComplete() {
                if (getActivity() instanceof ProductDetailsActivity) {
                    ProductDetailsActivity activity = (ProductDetailsActivity) getActivity();
                    activity.checkViewPage(1, false);
                } else if (getActivity() instanceof OldProductDetailsActivity) {
                    OldProductDetailsActivity activity = (OldProductDetailsActivity) getActivity();
                    activity.checkViewPage(1, false);
                }
            }

            @Override
            public void onStartEvent(TextView textView) {

            }

            @Override
            public void onPullEvent(TextView textView) {

            }

            @Override
            public void onReleaseEvent(TextView textView) {

            }
        });
        // Uses the child fragment manager because each banner page is a fragment nested inside
        // this fragment.
        adapter = new DetailsBannerAdapter(getActivity(), getChildFragmentManager());
        viewPager.getRefreshableView().setAdapter(adapter);
        indicator = (MaxIconPageIndicator) getView().findViewById(R.id.indicator);
        // The indicator is bound to the inner ViewPager, not to the pull-to-refresh wrapper around
        // it.
        indicator.setViewPager(viewPager.getRefreshableView());
        image_triangle2 = (RadioButton) getView().findViewById(R.id.image_triangle2);
        layout_promotion = (RelativeLayout) getView().findViewById(R.id.layout_promotion);
        text_promotion = (LinearLayout) getView().findViewById(R.id.text_promotion);
        text_triangle1 = (TextView) getView().findViewById(R.id.text_triangle1);
        tv_product_title = (TextView) getView().findViewById(R.id.tv_product_title);
        tv_description = (TextView) getView().findViewById(R.id.tv_description);
        tv_price = (TextView) getView().findViewById(R.id.tv_price);
        tv_original_price = (TextView) getView().findViewById(R.id.tv_original_price);
        tv_explain = (TextView) getView().findViewById(R.id.tv_explain);
        tv_sales_count = (TextView) getView().findViewById(R.id.tv_sales_count);
        tv_delivery_fee = (TextView) getView().findViewById(R.id.tv_delivery_fee);
        tv_delivery = (TextView) getView().findViewById(R.id.tv_delivery);
        layout_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding rebuilds text_promotion with one row per promotion; collapsing puts
                // back only the first row. With 3 promotions, the first click shows 3 rows and the
                // next click shows 1. onSucceed makes this row visible only when the list is
                // non-empty, and both branches read bean.
                if (!isOpen) {
                    image_triangle2.setChecked(true);
                    isOpen = true;
                    // Clears first because onSucceed already added the first promotion's row;
                    // without this, that row would appear twice.
                    text_promotion.removeAllViews();
                    for (int i = 0; i < bean.getPromotion_info().size(); i++) {
                        // Inflated with a null parent, so the row's root layout attributes are
                        // dropped and text_promotion applies its default layout params.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_details_promotion, null);
                        TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                        TextView tv_promotion = (TextView) view.findViewById(R.id.tv_promotion);
                        tv_label.setText(bean.getPromotion_info().get(i).getLable());
                        tv_promotion.setText(bean.getPromotion_info().get(i).getDesc());
                        text_promotion.addView(view);
                    }
                } else {
                    image_triangle2.setChecked(false);
                    isOpen = false;

                    text_promotion.removeAllViews();
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_details_promotion, null);
                    TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                    TextView tv_promotion = (TextView) view.findViewById(R.id.tv_promotion);
                    tv_label.setText(bean.getPromotion_info().get(0).getLable());
                    tv_promotion.setText(bean.getPromotion_info().get(0).getDesc());
                    text_promotion.addView(view);
                }
            }
        });

        // Tapping the details row switches the host to page 1, the same as pulling the banner
        // pager.
        layout_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProductDetailsActivity) {
                    ProductDetailsActivity activity = (ProductDetailsActivity) getActivity();
                    activity.checkViewPage(1, false);
                } else if (getActivity() instanceof OldProductDetailsActivity) {
                    OldProductDetailsActivity activity = (OldProductDetailsActivity) getActivity();
                    activity.checkViewPage(1, false);
                }
            }
        });

        layout_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EvaluationsListActivity.class);
                intent.putExtra("uuid", products_uuid);
                startActivity(intent);
            }
        });

        // The size row only asks the host to open its drawer; this fragment does no style handling
        // itself.
        layout_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProductDetailsActivity) {
                    ProductDetailsActivity activity = (ProductDetailsActivity) getActivity();
                    activity.openDrawLayout();
                } else if (getActivity() instanceof OldProductDetailsActivity) {
                    OldProductDetailsActivity activity = (OldProductDetailsActivity) getActivity();
                    activity.openDrawLayout();
                }
            }
        });

        // The list is looked up inside layout_club_level. Its adapter starts empty and is filled
        // by onSucceed or refreshVipLevel.
        layout_club_level = (LinearLayout) getView().findViewById(R.id.layout_club_level);
        clubLevelAdapter = new ClubLevelAdapter();
        StillListView listView = (StillListView) layout_club_level.findViewById(R.id.listView);
        listView.setAdapter(clubLevelAdapter);

        layout_club = (RelativeLayout) getView().findViewById(R.id.layout_club);
        layout_club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                // Passes the bean's club URL to the web activity; onSucceed hides this row when
                // that URL is empty.
                intent.putExtra("web_url", bean.getVip_center_url());
                startActivity(intent);
            }
        });
    }

    public void initData() {
        // A new handler is made on each call; responses are matched back to this request only by
        // the tag.
        ResponseHandler RH = new ResponseHandler(TAG_ALL_DETAILS);
        RH.setOnSucceedListener(this);
        RH.setOnFailedListener(this);
        // Sends the current user's id with the product uuid. onSucceed ignores isCache, so every
        // delivery, cached or not, repaints the page.
        ShopModel.getInstance().getNewProductDetails(RH, MyInfoModel.getInstance().getMyId(), uuid);

        // The buy controls are greyed out and made non-clickable as soon as the request is sent.
        noClickable();
    }

    @Override
    public void onFailed(String tag, int type, Object error) {
        // A failure is ignored once loadView already shows success, so a cached success followed
        // by a network failure keeps the data on screen. Type 0 maps to network_error; any other
        // type maps to data_error.
        if (TAG_ALL_DETAILS.equals(tag) && loadView.getStatus() != LoadView.Status.successed) {
            loadView.setStatus(type == 0 ? LoadView.Status.network_error : LoadView.Status.data_error);
            layout_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object result) {
        if (TAG_ALL_DETAILS.equals(tag)) {
            // Shown before the null check, so a null result still shows the bottom bar and leaves
            // every other view unchanged.
            layout_bottom.setVisibility(View.VISIBLE);
            ProductDetailsBean bean = (ProductDetailsBean) result;
            this.bean = bean;
            if (this.bean == null) return;
            products_uuid = this.bean.getUuid();
            // The host gets the same bean so it can work with the product's styles.
            if (getActivity() instanceof ProductDetailsActivity) {
                ProductDetailsActivity activity = (ProductDetailsActivity) getActivity();
                activity.setBean(this.bean);
            } else if (getActivity() instanceof OldProductDetailsActivity) {
                OldProductDetailsActivity activity = (OldProductDetailsActivity) getActivity();
                activity.setBean(this.bean);
            }
            if (this.bean == null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", bean.getTitle());
                MobclickAgent.onEventValue(getActivity(), "shop", map, 1);
            }
            tv_product_title.setText(bean.getTitle());
            // A null or empty slogan hides the description line.
            if (!TextUtils.isEmpty(bean.getSlogan())) {
                tv_description.setVisibility(View.VISIBLE);
                tv_description.setText(bean.getSlogan());
            } else {
                tv_description.setVisibility(View.GONE);
            }
            // Only null hides the delivery row; an empty disclaimer keeps the row visible with
            // empty text. This code never makes layout_delivery visible again once hidden.
            if (bean.getDisclaimer() != null) {
                tv_delivery.setText(bean.getDisclaimer());
            } else {
                getView().findViewById(R.id.layout_delivery).setVisibility(View.GONE);
            }
            // Any non-null list shows the section, so an empty list shows an empty club-level
            // section.
            if (bean.getVip_infos() != null) {
                layout_club_level.setVisibility(View.VISIBLE);
                clubLevelAdapter.setDatas(bean.getVip_infos());
                clubLevelAdapter.notifyDataSetChanged();
            } else {
                layout_club_level.setVisibility(View.GONE);
            }

            if (bean.getPromotion_info() != null && bean.getPromotion_info().size() > 0) {
                layout_promotion.setVisibility(View.VISIBLE);
                // With exactly one promotion the expand arrow is hidden, because the collapsed
                // view already shows it.
                if (bean.getPromotion_info().size() == 1) {
                    image_triangle2.setVisibility(View.GONE);
                } else {
                    image_triangle2.setVisibility(View.VISIBLE);
                }
                text_promotion.removeAllViews();

                // Collapsed state: only the first promotion's label and description are shown.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_details_promotion, null);
                TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                TextView tv_promotion = (TextView) view.findViewById(R.id.tv_promotion);
                tv_label.setText(bean.getPromotion_info().get(0).getLable());
                tv_promotion.setText(bean.getPromotion_info().get(0).getDesc());
                text_promotion.addView(view);
            }
            // Price and delivery fee are replaced only when non-null, but the original price is
            // always shown and struck through.
            if (bean.getPrice() != null) tv_price.setText(bean.getPrice());
            tv_original_price.setVisibility(View.VISIBLE);
            tv_original_price.setText(bean.getOriginal_price());
            // setFlags replaces the paint's whole flag set, leaving only strike-through and
            // anti-aliasing.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (bean.getDelivery_fee() != null) tv_delivery_fee.setText(bean.getDelivery_fee());
            tv_sales_count.setText(bean.getSold_count());
            tv_explain.setText(bean.getPurchase_notice());
            TextView tv_evaluate = (TextView) getView().findViewById(R.id.tv_evaluate);
            // The count is wrapped in parentheses, so a comments_count of 12 shows as "(12)".
            tv_evaluate.setText("(" + bean.getComments_count() + ")");
            TextView tv_rating = (TextView) getView().findViewById(R.id.tv_rating);
            tv_rating.setText(bean.getRate_good());
            // One page per banner URL; each page gets the full list and its own index. Three
            // banners make pages "0", "1" and "2" with positions 0 to 2.
            if (bean.getBanners() != null) {
                fragmentItemInfos.clear();
                for (int i = 0; i < bean.getBanners().size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    bundle.putStringArrayList("dates", bean.getBanners());
                    // fragmentItemInfos is cleared above, so a second success, such as cache
                    // then network, replaces the pages instead of appending.
                    fragmentItemInfos.add(new FragmentItemInfo("" + i, "" + i, ProductBannerFragment.class, bundle));
                }
                adapter.setDatas(fragmentItemInfos);
                viewPager.getRefreshableView().setCurrentItem(0);
                // An offscreen limit equal to the page count keeps every banner page's fragment
                // alive.
                viewPager.getRefreshableView().setOffscreenPageLimit(fragmentItemInfos.size());
                indicator.setMaxIcon(fragmentItemInfos.size());
            }

            // Each corner icon is shown and loaded only when its URL is non-empty; otherwise it is
            // hidden.
            if (!TextUtils.isEmpty(bean.getUpper_left_icon())) {
                image_leftTop.setVisibility(View.VISIBLE);
                image_leftTop.setImageUrl(bean.getUpper_left_icon(), VolleyHelper.getImageLoader());
            } else {
                image_leftTop.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getLower_left_icon())) {
                image_leftBottom.setVisibility(View.VISIBLE);
                image_leftBottom.setImageUrl(bean.getLower_left_icon(), VolleyHelper.getImageLoader());
            } else {
                image_leftBottom.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getUpper_right_icon())) {
                image_rightTop.setVisibility(View.VISIBLE);
                image_rightTop.setImageUrl(bean.getUpper_right_icon(), VolleyHelper.getImageLoader());
            } else {
                image_rightTop.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getLower_right_icon())) {
                image_rightBottom.setVisibility(View.VISIBLE);
                image_rightBottom.setImageUrl(bean.getLower_right_icon(), VolleyHelper.getImageLoader());
            } else {
                image_rightBottom.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bean.getVip_center_url())) {
                layout_club.setVisibility(View.GONE);
            } else {
                layout_club.setVisibility(View.VISIBLE);
            }
        }
    }

    private void noClickable() {
        // The buy controls get the disabled background and stop taking clicks; nothing in this
        // fragment undoes this.
        inter_buy.setBackgroundResource(R.drawable.bg_no_shop_product_details);
        layout_buy.setBackgroundResource(R.drawable.bg_no_shop_product_details);
        inter_buy.setClickable(false);
        layout_buy.setClickable(false);
    }

    @Override
    public String getPageName() {
        // Page name reported by the StatFragment base.
        return getString(R.string.page_product_details);
    }

    @Override
    public void onNeedLogin(String tag) {
        // The login dialog is built on the host activity.
        DialogUtil.resetLoginDialog(getActivity(), false);
    }

    /**
     * Sets the selection text to the prefix, the style description, two spaces and "X" with the
     * count. For the description "Red" and num 2, the text ends in "Red  X2". selected_style must
     * be non-null.
     */
    public void settriangle1(ProductDetailsBean bean, int num) {
        text_triangle1.setText(getString(R.string.have_choise) + bean.getSelected_style().getDesc() + "  X" + num);
    }

    /**
     * Same text as settriangle1, but the count is taken from the selected style's quantity.
     */
    public void settriangle2(ProductDetailsBean bean) {
        text_triangle1.setText(getString(R.string.have_choise) + bean.getSelected_style().getDesc() + "  X" + bean.getSelected_style().getQuantity());

    }

    /**
     * Shows the club levels of the selected style and hides the section when there is no style or
     * the style has no levels.
     */
    public void refreshVipLevel(ProductDetailsBean bean) {
        if (bean.getSelected_style() != null && bean.getSelected_style().getVip_infos() != null) {
            layout_club_level.setVisibility(View.VISIBLE);
            clubLevelAdapter.setDatas(bean.getSelected_style().getVip_infos());
            clubLevelAdapter.notifyDataSetChanged();
        } else {
            layout_club_level.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the banner pages from the selected style's images, the same way onSucceed does from
     * the banners. The style and its image list must be non-null.
     */
    public void setChangeBanners(ProductDetailsBean bean) {
        fragmentItemInfos.clear();
        for (int i = 0; i < bean.getSelected_style().getImages().size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putStringArrayList("dates", bean.getSelected_style().getImages());
            fragmentItemInfos.add(new FragmentItemInfo("" + i, "" + i, ProductBannerFragment.class, bundle));
        }
        adapter.setDatas(fragmentItemInfos);
        viewPager.getRefreshableView().setCurrentItem(0);
        viewPager.getRefreshableView().setOffscreenPageLimit(fragmentItemInfos.size());
        indicator.setMaxIcon(fragmentItemInfos.size());
    }
}
