/*
 * Shows the result page after an order is paid, with its price and notice, and offers buttons to
 * close the page, open the order list or go home. onActivityCreated reads the order uuid from the
 * host activity's intent, wires the views and then requests the after-paid details. A successful
 * response replaces the bean field that the promotion image's click handler reads. The request is
 * tagged with this fragment and cancelled in onStop.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.MainActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.bean.IndexType;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.shop.bean.PayShareBean;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * 支付成功页
 */
public class PaySuccessedFragment extends Fragment implements View.OnClickListener {

    /**
     * Extra keys read from the host activity's intent, not from fragment arguments.
     */
    public static final String INTENT_UUID = "uuid";
    public static final String INTENT_PRICE = "price";

    private Button btn_home, btn_order, btn_right;

    private TextView tv_price;

    private TextView pay_succeed_content;

    private String uuid;

    /**
     * Starts as an empty PayShareBean so onClick has an object to query before the response
     * arrives.
     */
    private PayShareBean bean;

    private ImageView image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_successed, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uuid = getActivity().getIntent().getStringExtra(INTENT_UUID);
        initView(getView());
        initData();
    }

    private void initView(View view) {
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        pay_succeed_content = (TextView) view.findViewById(R.id.pay_succeed_content);
        btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_order = (Button) view.findViewById(R.id.btn_order);
        btn_home = (Button) view.findViewById(R.id.btn_home);
        image = (ImageView) view.findViewById(R.id.image);

		// Promotion image height is one fifth of screen width, such as 1080 / 5 = 216 pixels.
		int height = ScreenUtil.getScreenWidth() * 1 / 5;
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        btn_right.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        image.setOnClickListener(this);
    }


    private void initData() {
        bean = new PayShareBean();
        // The price from the intent is shown at once and replaced by the server total on success.
        tv_price.setText(getActivity().getIntent().getStringExtra(INTENT_PRICE));
        OkGo.<BaseResponse<PayShareBean>>get(NetworkConstant.API_URL + "/v2/shop/orders/after_paid")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)//不使用缓存
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", uuid)
                .execute(new JsonCallback<BaseResponse<PayShareBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<PayShareBean>> response) {
                        bean = response.body().data;
                        // The server total is shown with a yuan sign in front of it.
                        String totalPrice = "¥" + bean.getTotal_price();
                        tv_price.setText(totalPrice);
                        pay_succeed_content.setText(bean.getNotice());
                        // The promotion image is only made visible when the response carries
                        // spread info.
                        if (bean.getSpread_info() != null) {
                            image.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(image).loadImage(bean.getSpread_info().getImage(), R.drawable.default_order_share);
                        }
                    }

                    // Errors and login prompts are ignored, so the page keeps the intent price and
                    // shows no notice.
                    @Override
                    public void onError(int code, String error) {

                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                getActivity().finish();
                break;
            case R.id.btn_order:
                Intent intent = new Intent(getActivity(), ShopOrderListActivity.class);
                intent.putExtra("type", OrderListStatus.all);
                // CLEAR_TOP removes any activities above an existing order list in the task, then
                // brings it forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.btn_home:
                // Going home also clears the activities above MainActivity and closes this page.
                Intent intent2 = new Intent(getActivity(), MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空栈顶Activity
                intent2.putExtra("shop", true);
                getActivity().startActivity(intent2);
                getActivity().finish();
                break;
            case R.id.image:
                // Before a response with spread info arrives, tapping the image does nothing.
                if (bean.getSpread_info() == null) {
                    return;
                }
                IndexType type = bean.getSpread_info().getType();
                DataModel.intentData(getActivity(), type, bean.getSpread_info().getUuid(), bean.getSpread_info().getNext_page_title(), bean.getSpread_info().getUrl());
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag drops a pending request, so its callback does not update views after
        // the page stops.
        OkGo.getInstance().cancelTag(this);
    }


}
