/*
 * Shows one shop product inside a host activity's pager. It fetches the product from the shop API
 * and fills the title, prices, banners, corner icons, promotion rows and member-level rows, then
 * hands the bean back to the host. The host is either ProductDetailsActivity or
 * OldProductDetailsActivity: the fragment reads the product id from it, forwards pull gestures and
 * size taps to it, and receives style changes back through settriangle1, settriangle2 and
 * refreshVipLevel. Loading starts the first time the page becomes visible with no bean loaded, and
 * runs again after a successful payment. Tapping an upgradeable member level creates a wallet
 * recharge order and opens the pay screen for it.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.adapter.DetailsBannerAdapter;
import cn.torsaza.golfmaster.beans.FragmentItemInfo;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.shop.activity.EvaluationsListActivity;
import cn.torsaza.golfmaster.shop.activity.OldProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.adapter.ClubLevelAdapter;
import cn.torsaza.golfmaster.shop.bean.ProductDetailsBean;
import cn.torsaza.golfmaster.shop.bean.PromotionInfosBean;
import cn.torsaza.golfmaster.shop.bean.VipInfosBean;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.user.beans.RechargeCreateBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

public class ProductStyleFragment extends ViewPagerFragment{
    /**
     * Product id taken from the loaded bean in setData and passed to the evaluations list; it
     * stays null until the first successful load.
     */
    private String products_uuid;
    /**
     * Product id copied from the host activity in onActivityCreated and sent as the "uuid" request
     * parameter.
     */
    private String uuid;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ImageView image_leftTop,image_rightTop,image_leftBottom,image_rightBottom;
    private PullToRefreshViewPager viewPager;
    private LinearLayout text_promotion, layout_bottom;
    /**
     * Banner page descriptors. The list is reused across loads and refilled in setData.
     */
    private ArrayList<FragmentItemInfo> fragmentItemInfos = new ArrayList<>();
    /**
     * Last loaded product. Null means nothing is loaded yet, which drives the lazy load in
     * onVisibleToUserChanged and the cache check in initData.
     */
    private ProductDetailsBean bean;
    private TextView text_triangle1, tv_product_title, tv_description, tv_price, tv_original_price,
            tv_sales_count, tv_explain, tv_refresh_text, tv_delivery_fee, tv_delivery;
    private RelativeLayout layout_promotion, layout_club,inter_buy,layout_size, layout_details;
    private RadioButton image_triangle2;
    private LinearLayout layout_evaluation,layout_buy;
    /**
     * Whether the promotion box currently lists every promotion (true) or only the first one
     * (false); only the promotion row's click listener flips it.
     */
    private boolean isOpen;
    private LoadView loadView;
    private CircleIndicator indicator;
    private LinearLayout layout_club_level;
    private ClubLevelAdapter clubLevelAdapter;
    /**
     * Progress dialog shared by the recharge request and the reload after payment; the onFinish of
     * either request dismisses whichever dialog is stored here.
     */
    private Dialog submitDialog;
    private DetailsBannerAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_new_product_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any host other than OldProductDetailsActivity is cast to ProductDetailsActivity, so the
        // fragment needs one of these two activities as its host.
        if(getActivity() instanceof OldProductDetailsActivity){
            uuid = ((OldProductDetailsActivity)getActivity()).uuid;
        }else{
            uuid = ((ProductDetailsActivity)getActivity()).uuid;
        }
        // Only views and listeners are set up here; the product request waits until the page
        // becomes visible.
        initView();

    }


    private void initView() {
        // If onCreateView produced no view there is nothing to bind, and every view field stays
        // null.
        if (getView() == null) {
            return;
        }

        mPullToRefreshScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.pull_refresh_scrollView);
        // Hint texts the pull-to-refresh header shows while the user drags past the bottom of the
        // scroll view.
        mPullToRefreshScrollView.setPullLabel(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));
        mPullToRefreshScrollView.setReleaseLabel(getString(R.string.Release_view_details));
        // Finishing a pull on the info scroll view moves the host to page 1 with true. The banner
        // pull and the details row pass false instead.
        mPullToRefreshScrollView.setOnRefreshCompleteListener(new PullToRefreshBase.OnRefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                if(getActivity() instanceof  ProductDetailsActivity){
                    ((ProductDetailsActivity)getActivity()).checkViewPage(1,true);
                }else if(getActivity() instanceof OldProductDetailsActivity){
                    ((OldProductDetailsActivity)getActivity()).checkViewPage(1,true);
                }
                // Resets the hint so the next drag starts from the "continue dragging" text.
                tv_refresh_text.setText(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));
            }

            @Override
            public void onStartEvent(TextView view) {
                ((View)view.getParent()).setVisibility(View.GONE);
            }

            @Override
            public void onPullEvent(TextView view) {
                ((View)view.getParent()).setVisibility(View.GONE);
                String st = view.getText().toString();
                // While the user is still pulling, the hint asks them to keep dragging;
                // onReleaseEvent below swaps it to the release text.
                tv_refresh_text.setText(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));
            }

            @Override
            public void onReleaseEvent(TextView view) {
                ((View)view.getParent()).setVisibility(View.GONE);
                String st = view.getText().toString();
                tv_refresh_text.setText(getString(R.string.Release_view_details));
            }
        });
        image_leftTop = (ImageView) getView().findViewById(R.id.image_leftTop);
        image_rightTop = (ImageView) getView().findViewById(R.id.image_rightTop);
        image_leftBottom = (ImageView) getView().findViewById(R.id.image_leftBottom);
        image_rightBottom = (ImageView) getView().findViewById(R.id.image_rightBottom);
        tv_refresh_text = (TextView) getView().findViewById(R.id.tv_refresh_text);
        tv_refresh_text.setText(getString(R.string.Continue_to_drag_to_view_details_of_the_picture));
        // These four views are looked up in the activity's layout, not the fragment's, so the host
        // layout must contain these ids.
        loadView = (LoadView)getActivity().findViewById(R.id.loadview);
        layout_bottom = (LinearLayout) getActivity().findViewById(R.id.layout_bottom);
        inter_buy = (RelativeLayout)getActivity().findViewById(R.id.inter_buy);
        layout_buy = (LinearLayout)getActivity().findViewById(R.id.layout_buy);
        layout_size = (RelativeLayout) getView().findViewById(R.id.layout_size);
        layout_evaluation = (LinearLayout) getView().findViewById(R.id.layout_evaluation);
        layout_details = (RelativeLayout) getView().findViewById(R.id.layout_details);

        viewPager = (PullToRefreshViewPager) getView().findViewById(R.id.viewPager);
        // Sets the banner height to the screen width, so banners are square; on a 1080 px wide
        // screen the pager is 1080 by 1080.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth()));
        // Pulling past the last banner also moves the host to page 1, with false, and shows no
        // hint text.
        viewPager.setOnRefreshCompleteListener(new PullToRefreshBase.OnRefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                if(getActivity() instanceof  ProductDetailsActivity){
                    ((ProductDetailsActivity)getActivity()).checkViewPage(1,false);
                }else if(getActivity() instanceof OldProductDetailsActivity){
                    ((OldProductDetailsActivity)getActivity()).checkViewPage(1,false);
                }
            }

            @Override
            public void onPullEvent(TextView view) {

            }

            @Override
            public void onReleaseEvent(TextView view) {

            }

            @Override
            public void onStartEvent(TextView view) {

            }
        });
        adapter = new DetailsBannerAdapter(getActivity(),getChildFragmentManager());
        // The adapter is attached once here; setData later only swaps its pages through setDatas.
        viewPager.getRefreshableView().setAdapter(adapter);
        indicator = (CircleIndicator) getView().findViewById(R.id.indicator);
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
        tv_delivery = (TextView)getView().findViewById(R.id.tv_delivery);
        // The promotion list arrives through the view tag. setData and refreshVipLevel set that
        // tag only when there is more than one promotion, and only then make the row clickable.
        layout_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PromotionInfosBean> tag = (List<PromotionInfosBean>) v.getTag();
                // Expanding rebuilds one row per promotion, so three promotions give three rows.
                // Collapsing rebuilds only the first row.
                if (!isOpen) {
                    image_triangle2.setChecked(true);
                    isOpen = true;
                    text_promotion.removeAllViews();
                    for (int i = 0; i < tag.size(); i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_details_promotion, null);
                        TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                        TextView tv_promotion = (TextView) view.findViewById(R.id.tv_promotion);
                        tv_label.setText(tag.get(i).getLable());
                        tv_promotion.setText(tag.get(i).getDesc());
                        text_promotion.addView(view);
                    }

                } else {
                    image_triangle2.setChecked(false);
                    isOpen = false;
                    text_promotion.removeAllViews();
                    // Guards the get(0) call so an empty tag list leaves the box empty.
                    if(tag.size()>0){
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_details_promotion, null);
                        TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                        TextView tv_promotion = (TextView) view.findViewById(R.id.tv_promotion);
                        tv_label.setText(tag.get(0).getLable());
                        tv_promotion.setText(tag.get(0).getDesc());
                        text_promotion.addView(view);
                    }
                }
            }
        });
        // Tapping the details row switches the host to the detail page, just as a banner pull
        // does.
        layout_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof  ProductDetailsActivity){
                    ((ProductDetailsActivity)getActivity()).checkViewPage(1,false);
                }else if(getActivity() instanceof OldProductDetailsActivity){
                    ((OldProductDetailsActivity)getActivity()).checkViewPage(1,false);
                }
            }
        });


        layout_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // products_uuid is null until a product has loaded, so a tap before that sends a
                // null id.
                Intent intent = new Intent(getActivity(), EvaluationsListActivity.class);
                intent.putExtra("uuid", products_uuid);
                startActivity(intent);
            }
        });

        layout_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof  ProductDetailsActivity){
                    ((ProductDetailsActivity)getActivity()).openDrawLayout();
                }else if(getActivity() instanceof OldProductDetailsActivity){
                    ((OldProductDetailsActivity)getActivity()).openDrawLayout();
                }

            }
        });
        layout_club_level = (LinearLayout) getView().findViewById(R.id.layout_club_level);
        clubLevelAdapter = new ClubLevelAdapter();
        StillListView listView = (StillListView)layout_club_level.findViewById(R.id.listView);
        listView.setAdapter(clubLevelAdapter);
        // Only rows backed by a VipInfosBean react. Each tap logs an analytics event with the
        // level name and the product title.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object item = adapterView.getAdapter().getItem(i);
                if (item instanceof VipInfosBean) {
                    VipInfosBean bean = (VipInfosBean) item;
                    Map<String, String> map = new HashMap<>();
                    map.put("vip_name", bean.getLevel_name());
                    // Refers to the fragment's loaded product, not the local level bean that
                    // shadows the field name, so a product must have loaded before the list can be
                    // tapped.
                    map.put("product_name", ProductStyleFragment.this.bean.getTitle());
                    MobclickAgent.onEvent(ProductStyleFragment.this.getActivity(), "shop_product_details_click_vip", map);
                    // Only upgradeable levels start a recharge. The amount is turned into a string
                    // by concatenation, so 500 becomes "500".
                    if (bean.isUpgradeable()) {
                        initRechargeCreate(bean.getRechanrge_amount() + "");
                    }
                }
            }
        });
        layout_club = (RelativeLayout) getView().findViewById(R.id.layout_club);
        layout_club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                // Opens the member-center page URL from the loaded product; setData hides this row
                // when that URL is empty.
                intent.putExtra("web_url", ProductStyleFragment.this.bean.getVip_center_url());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the product by user id and product uuid. The request is tagged with this fragment
     * so onStop can cancel it.
     */
    public void initData(){
        GetRequest<BaseResponse<ProductDetailsBean>> request = OkGo.<BaseResponse<ProductDetailsBean>>get(NetworkConstant.API_URL + "/v2/shop/products/show")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("uuid", uuid);
        request.execute(new JsonCallback<BaseResponse<ProductDetailsBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ProductDetailsBean>> response) {
                // A cached response is ignored once a bean exists. Cached data therefore fills
                // only an empty page, while a network response always replaces the bean and
                // redraws.
                if(bean!=null&&response.isFromCache()){
                    return;
                }
                ProductStyleFragment.this.bean = response.body().data;
                setData();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error state appears only if the page never loaded successfully; a failed
                // reload keeps the content already shown.
                if (loadView.getStatus() != LoadView.Status.successed) {
                    loadView.setStatus(LoadView.Status.network_error);
                    layout_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(getActivity(), false);
            }

            @Override
            public void onFinish() {
                // Dismisses the progress dialog that onActivityResult shows before reloading.
                if (submitDialog != null && submitDialog.isShowing()) {
                    submitDialog.dismiss();
                }
            }
        });
        // Greys out and disables both buy buttons as soon as the request is queued, before any
        // response arrives.
        noClickable();
    }
    /**
     * Shows the bottom bar, then fills every view from bean. With a null bean the bar still
     * appears, but the views keep their earlier content.
     */
    private void setData(){
        layout_bottom.setVisibility(View.VISIBLE);
        if (bean != null) {
            products_uuid = bean.getUuid();
            // Passes the product to the host, which is expected to drive the style picker and the
            // buy buttons.
            if(getActivity() instanceof ProductDetailsActivity){
                ((ProductDetailsActivity)getActivity()).setBean(bean);
            }else if(getActivity() instanceof OldProductDetailsActivity){
                ((OldProductDetailsActivity)getActivity()).setBean(bean);
            }
            if (bean == null) {
                Map<String, String> map = new HashMap<>();
                map.put("title", bean.getTitle());
                MobclickAgent.onEventValue(getActivity(), "shop", map, 1);
            }
            tv_product_title.setText(bean.getTitle());
            // An empty or null slogan hides the description line instead of showing it blank.
            if(!TextUtils.isEmpty(bean.getSlogan())){
                tv_description.setVisibility(View.VISIBLE);
                tv_description.setText(bean.getSlogan());
            }else {
                tv_description.setVisibility(View.GONE);
            }

            // A null disclaimer hides the whole delivery block, which is looked up by id because
            // no field holds it.
            if (bean.getDisclaimer() != null) {
                tv_delivery.setText(bean.getDisclaimer());
            } else {
                if(getView()!=null) {
                    getView().findViewById(R.id.layout_delivery).setVisibility(View.GONE);
                }
            }
            // A non-null member list is shown even when it is empty; refreshVipLevel, by contrast,
            // needs at least one entry.
            if (bean.getVip_infos() != null) {
                layout_club_level.setVisibility(View.VISIBLE);
                clubLevelAdapter.setDatas(bean.getVip_infos());
                clubLevelAdapter.notifyDataSetChanged();
            } else {
                layout_club_level.setVisibility(View.GONE);
            }
            // An empty promotion list hides the row the same way a missing one does.
            if (bean.getPromotion_infos() != null && bean.getPromotion_infos().size() > 0) {
                layout_promotion.setVisibility(View.VISIBLE);
                // With exactly one promotion there is nothing to expand, so the arrow is hidden
                // and the row cannot be clicked.
                if(bean.getPromotion_infos().size()==1){
                    image_triangle2.setVisibility(View.GONE);
                    layout_promotion.setClickable(false);
                }else{
                    image_triangle2.setVisibility(View.VISIBLE);
                    layout_promotion.setClickable(true);
                    layout_promotion.setTag(bean.getPromotion_infos());
                }
                // In both cases the box starts collapsed and shows only the first promotion.
                text_promotion.removeAllViews();
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_details_promotion, null);
                TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                TextView tv_promotion = (TextView) view.findViewById(R.id.tv_promotion);
                tv_label.setText(bean.getPromotion_infos().get(0).getLable());
                tv_promotion.setText(bean.getPromotion_infos().get(0).getDesc());
                 text_promotion.addView(view);
            } else {
                layout_promotion.setVisibility(View.GONE);
            }
            // The current price changes only when the server sends one, while the original price
            // is always shown, struck through.
            if(bean.getPrice()!=null){
                tv_price.setText(bean.getPrice());
            }
            tv_original_price.setVisibility(View.VISIBLE);
            tv_original_price.setText(bean.getOriginal_price());
            // setFlags replaces the paint's flags, so anti-aliasing is set again together with the
            // strike-through flag.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (bean.getDelivery_fee() != null) {
                tv_delivery_fee.setText(bean.getDelivery_fee());
            } else {
                tv_delivery_fee.setText("");
            }
            tv_sales_count.setText(bean.getSold_count());
            tv_explain.setText(bean.getPurchase_notice());
            ((TextView) getView().findViewById(R.id.tv_evaluate)).setText("(" + bean.getComments_count() + ")");
            ((TextView) getView().findViewById(R.id.tv_rating)).setText(bean.getRate_good());
            if(bean.getBanners()!=null){
                // drop pages from an earlier load so banners are not repeated
                fragmentItemInfos.clear();
                // Each page gets its own index plus the full URL list. With three URLs this makes
                // pages "0", "1" and "2", each holding all three URLs and its own position.
                for (int i = 0; i <bean.getBanners().size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",i);
                    bundle.putStringArrayList("dates",bean.getBanners());
                    fragmentItemInfos.add(new FragmentItemInfo(i + "", i + "",
                            ProductBannerFragment.class, bundle));
                }
                adapter.setDatas(fragmentItemInfos);
                viewPager.getRefreshableView().setCurrentItem(0);
                // Setting the offscreen limit to the page count keeps every banner page alive, so
                // swiping back does not reload images.
                viewPager.getRefreshableView().setOffscreenPageLimit(fragmentItemInfos.size());
                // Rebinds the indicator so the number of dots matches the new page count.
                indicator.setViewPager(viewPager.getRefreshableView());
            }
            // Each corner badge is shown only when its icon URL is non-empty, with
            // bg_default_match as the placeholder while Glide loads it.
            if (!TextUtils.isEmpty(bean.getUpper_left_icon())) {
                image_leftTop.setVisibility(View.VISIBLE);
                GlideImageLoader.create(image_leftTop).loadImage(bean.getUpper_left_icon(), R.drawable.bg_default_match);
            } else {
                image_leftTop.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getLower_left_icon())) {
                image_leftBottom.setVisibility(View.VISIBLE);
                GlideImageLoader.create(image_leftBottom).loadImage(bean.getLower_left_icon(), R.drawable.bg_default_match);
            } else {
                image_leftBottom.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getUpper_right_icon())) {
                image_rightTop.setVisibility(View.VISIBLE);
                GlideImageLoader.create(image_rightTop).loadImage(bean.getUpper_right_icon(), R.drawable.bg_default_match);
            } else {
                image_rightTop.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getLower_right_icon())) {
                image_rightBottom.setVisibility(View.VISIBLE);
                GlideImageLoader.create(image_rightBottom).loadImage(bean.getLower_right_icon(), R.drawable.bg_default_match);
            } else {
                image_rightBottom.setVisibility(View.GONE);
            }
            // The member-center row appears only when a URL exists to open.
            if (TextUtils.isEmpty(bean.getVip_center_url())) {
                layout_club.setVisibility(View.GONE);
            } else {
                layout_club.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Makes the buy areas inert and gives them the disabled background.
     */
    private void noClickable(){
        inter_buy.setBackgroundResource(R.drawable.bg_no_shop_product_details);
        layout_buy.setBackgroundResource(R.drawable.bg_no_shop_product_details);
        inter_buy.setClickable(false);
        layout_buy.setClickable(false);
    }

    /**
     * Returns the localized page name string for this page.
     */
    public String getPageName() {
        return getString(R.string.page_product_details);
    }

    /**
     * Shows the chosen style and a given count, for example "…Red  X2". It reads
     * getSelected_style() without a check, so a style must be selected.
     */
    public void settriangle1(ProductDetailsBean bean,int number){
        text_triangle1.setText(getString(R.string.have_choise) + bean.getSelected_style().getDesc() + "  X" + number);
    }
    /**
     * Same label as settriangle1, but the count comes from the selected style's own quantity.
     */
    public void settriangle2(ProductDetailsBean bean){
        text_triangle1.setText(getString(R.string.have_choise) + bean.getSelected_style().getDesc() + "  X" + bean.getSelected_style().getQuantity());
    }

    /**
     * Redraws the parts that depend on the chosen style: the price, the member levels and the
     * promotions. When no style is selected both rows are hidden and the price is left as it was.
     */
    public void refreshVipLevel(ProductDetailsBean bean){
        if (bean.getSelected_style() != null) {
            tv_price.setText(bean.getSelected_style().getPrice());
        }
        if (bean.getSelected_style() != null && bean.getSelected_style().getVip_infos() != null && bean.getSelected_style().getVip_infos().size() > 0) {
            layout_club_level.setVisibility(View.VISIBLE);
            clubLevelAdapter.setDatas(bean.getSelected_style().getVip_infos());
            clubLevelAdapter.notifyDataSetChanged();
        } else {
            // This null check lets the method run before initView has bound the member-level
            // layout.
            if(layout_club_level!=null) {
                layout_club_level.setVisibility(View.GONE);
            }
        }
        // The check, the rows, the tag and the single-item test all use the selected style's
        // promotions.
        if (bean.getSelected_style() != null && bean.getSelected_style().getPromotion_infos() != null && bean.getSelected_style().getPromotion_infos().size() > 0) {
            layout_promotion.setVisibility(View.VISIBLE);
            if(bean.getSelected_style().getPromotion_infos().size()==1){
                image_triangle2.setVisibility(View.GONE);
                layout_promotion.setClickable(false);
            }else{
                image_triangle2.setVisibility(View.VISIBLE);
                layout_promotion.setClickable(true);
                layout_promotion.setTag(bean.getSelected_style().getPromotion_infos());
            }
            // As in setData, the box starts collapsed on the first promotion and the arrow expands
            // it.
            text_promotion.removeAllViews();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_details_promotion, null);
            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_promotion = (TextView) view.findViewById(R.id.tv_promotion);
            tv_label.setText(bean.getSelected_style().getPromotion_infos().get(0).getLable());
            tv_promotion.setText(bean.getSelected_style().getPromotion_infos().get(0).getDesc());
            text_promotion.addView(view);
        } else {
            layout_promotion.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a progress dialog and posts a recharge order with the user id, token, amount and
     * invitation code. The request uses its own "create" tag, so the cancellation in onStop does
     * not stop it.
     */
    private void initRechargeCreate(String amount_price){
        submitDialog = DialogUtil.createProgressDialog(getActivity());
        submitDialog.show();
        // Reads the invitation code from the application's manifest metadata, falling back to "10"
        // when the key is absent.
        String invitation_code = PackageUtil.readMetaDataFromApplication(GolfMasterApplication.getContext(), "INVITATION_CODE", "10");

        PostRequest<BaseResponse<RechargeCreateBean>> request = OkGo.<BaseResponse<RechargeCreateBean>>post(NetworkConstant.API_URL + "/v10/property/wallets/recharge_create")
                .tag("create")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token",MyInfoModel.getInstance().getToken())
                .params("amount",amount_price)
                .params("invitation_code", invitation_code);
        request.execute(new JsonCallback<BaseResponse<RechargeCreateBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<RechargeCreateBean>> response) {

                RechargeCreateBean bean = response.body().data;
                // If the response carries no order, nothing opens; onFinish still dismisses the
                // dialog.
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.setClass(ProductStyleFragment.this.getActivity(), PayActivity.class);
                    intent.putExtra("pay_method", "recharge");
                    intent.putExtra("price", bean.getAmount());
                    intent.putExtra("uuid", bean.getUuid());
                    intent.putExtra("from_product",true);
                    // Started from the fragment, so the payment result comes back to this
                    // fragment's onActivityResult. The request code is one RequestCodeUtil hands
                    // out for PayActivity.
                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));
                }
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(ProductStyleFragment.this, false);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Shows the server's message when there is one, otherwise a generic server-error
                // text.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg);
                } else {
                    ToastUtil.show(getString(R.string.servererrortips));
                }
            }

            @Override
            public void onFinish() {
                if (submitDialog != null && submitDialog.isShowing()) {
                    submitDialog.dismiss();
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result reloads the product, whatever the request code. Because bean is
        // already set, a cached response is skipped and the network response refreshes the prices
        // and member levels.
        if (resultCode == Activity.RESULT_OK) {
            submitDialog = DialogUtil.createProgressDialog(getActivity());
            submitDialog.show();
            initData();
        }
    }

    @Override
    public void onStop() {
        // Cancels only requests tagged with this fragment, which means the product request; a
        // recharge request tagged "create" keeps running.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Loads once, on the first visible moment with no product. After that, visibility changes
        // alone never reload the data.
        if(isVisibleToUser && bean==null){
            initData();
        }
    }
}
