/*
 * Runs the shop checkout screen: it shows the settlement snapshot (address, items, invoice,
 * points, coupon and amount rows, total) and turns the user's choices into server calls. It starts
 * from the ProductStyleBean passed under "bean". Each change (points switch, address, coupon,
 * invoice) is sent as a PUT, or comes back from a child screen, and is followed by
 * obtainProductStyle, which fetches the settlement again and hands it to setViewData to redraw
 * every section. productStyleBean holds the latest snapshot. The single dialog field holds the
 * progress dialog, which is shown before a request and dismissed in each request's onFinish. Child
 * screens are started and matched in onActivityResult through per-class request codes from
 * RequestCodeUtil, and submitOrder posts the order and forwards to payment or success.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.shop.bean.Amount_hash;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.bean.DestoryInvalidProduct;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.shop.bean.SubmitOrderResultBean;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.shop.view.spanny.CustomBackgroundSpan;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SlideSwitch;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateOrderActivity extends StatActivity {
	/**
	 * Intent key for the starting snapshot; onCreate reads the same "bean" literal.
	 */
	public static final String INTENT_BEAN = "bean";
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_message;
	private LinearLayout layout_product;
	private LinearLayout layout_invoice;
	private TextView tv_invoice;
	private TextView tv_invoice_company;
	private TextView tv_invoice_style;
	private SlideSwitch toggleButton;
	private SlideSwitch toggle_integral;
	private TextView tv_coupon_label;
	private TextView tv_coupon;
	private TextView tv_integral;
	private TextView tv_order_total_price;
	/**
	 * The one progress dialog shared by every request; each onFinish dismisses whatever this field
	 * holds at that moment, and submitOrder treats a showing dialog as "busy" and refuses to
	 * start.
	 */
	private Dialog dialog;
	/**
	 * Latest settlement snapshot, replaced on each non-cached successful refetch; putInvoice reads
	 * the invoice fields from it and the item list screen receives its product list.
	 */
	private ProductStyleBean productStyleBean;
	private LinearLayout layout_amount;
	private final static String TAG_REFRESH = "refresh";
	private final static String TAG_SHIP = "ship";
	private final static String TAG_INVOICE = "invoice";
	private final static String TAG_SUBMIT = "submit";
	private final static String TAG_DELETE = "delete";
	private final static String TAG_INTEGRAL = "integral";
	/**
	 * Decides what a successful login return does in onActivityResult: TAG_SUBMIT retries
	 * submitOrder, any other value refetches; it is assigned only in this declaration.
	 */
	private String tag = TAG_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> data = new HashMap<String, String>();
		data.put("page", getPageName());
		// Reports one "shop" analytics event carrying this screen's page name.
		MobclickAgent.onEventValue(this, "shop", data, 1);
		setContentView(R.layout.activity_create_goods_order);
		// initView must run before setViewData, because every setter writes into views that
		// initView looks up.
		productStyleBean = (ProductStyleBean) getIntent().getSerializableExtra("bean");
		initView();
		// Without a bean, the views keep their layout defaults until some refetch supplies data.
		if (productStyleBean != null) setViewData(productStyleBean);
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name1);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_message = (TextView) findViewById(R.id.tv_message);
		layout_product = (LinearLayout) findViewById(R.id.layout_product);
		layout_invoice = (LinearLayout) findViewById(R.id.layout_invoice);
		tv_invoice_company = (TextView) findViewById(R.id.tv_invoice_company);
		tv_invoice_style = (TextView) findViewById(R.id.tv_invoice_style);
		tv_invoice = (TextView) findViewById(R.id.tv_invoice);
		tv_invoice.setOnClickListener(this);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		toggleButton = (SlideSwitch) findViewById(R.id.toggleButton);
		// Invoice switch; by the time open or close runs, the switch already shows the new
		// position.
		toggleButton.setSlideListener(new SlideSwitch.SlideListener() {
			@Override public void open() {
				// With no saved title or business, no request is sent: the user is sent to
				// InvoiceActivity, and the details stay hidden until onActivityResult either
				// refetches or turns the switch back off.
				if (productStyleBean.getInvoice_title() == null ||
						"".equals(productStyleBean.getInvoice_title()) ||
						productStyleBean.getInvoice_business() == null ||
						"".equals(productStyleBean.getInvoice_business())) {
					Intent intent = new Intent(CreateOrderActivity.this, InvoiceActivity.class);
					intent.putExtra("bean", productStyleBean);
					startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(InvoiceActivity.class));
					layout_invoice.setVisibility(View.GONE);
					tv_invoice.setVisibility(View.GONE);
				} else {
					// Title and business already exist, so the details are shown and
					// need_invoice=true is sent with the stored fields.
					layout_invoice.setVisibility(View.VISIBLE);
					tv_invoice.setVisibility(View.VISIBLE);
					dialog = DialogUtil.createProgressDialog(CreateOrderActivity.this);
					dialog.show();
					putInvoice(true);
				}
			}

			// Closing hides the details at once and sends need_invoice=false; putInvoice's onError
			// restores them if the server refuses.
			@Override public void close() {
				layout_invoice.setVisibility(View.GONE);
				tv_invoice.setVisibility(View.GONE);
				dialog = DialogUtil.createProgressDialog(CreateOrderActivity.this);
				dialog.show();
				putInvoice(false);
			}
		});

		toggle_integral = (SlideSwitch) findViewById(R.id.toggle_integral);
		// Points switch: each flip sends the choice, and the server's recalculated totals arrive
		// through the refetch that follows a success.
		toggle_integral.setSlideListener(new SlideSwitch.SlideListener() {
			@Override public void open() {
				dialog = DialogUtil.createProgressDialog(CreateOrderActivity.this);
				dialog.show();
				useIntegral(true);
			}

			@Override public void close() {
				dialog = DialogUtil.createProgressDialog(CreateOrderActivity.this);
				dialog.show();
				useIntegral(false);
			}
		});

		tv_coupon_label = (TextView) findViewById(R.id.tv_coupon_label);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		layout_amount = (LinearLayout) findViewById(R.id.layout_amount);
		tv_message.setOnClickListener(this);
		tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);
	}

	/**
	 * 设置积分的使用
	 *
	 * @param use_score 是否使用积分
	 */
	private void useIntegral(boolean use_score) {
		// PUT tagged with this activity so onStop's cancelTag(this) drops it, and built with
		// NO_CACHE.
		PutRequest<BaseResponse<EmptyJson>> putRequest = OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v2/shop/carts/use_score")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("use_score", use_score);
		putRequest.execute(new JsonCallback<BaseResponse<EmptyJson>>() {
			@Override public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
				// The server owns the totals, so the snapshot is fetched again instead of being
				// adjusted locally.
				obtainProductStyle();
			}

			@Override public void onNeedLogin() {
				DialogUtil.resetLoginDialog(CreateOrderActivity.this, true);
			}

			@Override public void onError(int code, String msg) {
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.show(R.string.servererrortips);
				} else {
					ToastUtil.show(msg);
				}
				// Puts the switch back where it was before the flip: a failed use_score=true
				// leaves it off, and a failed false leaves it on.
				toggle_integral.setState(!use_score);
			}

			@Override public void onFinish() {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});

	}

	/**
	 * 设置发票状态
	 *
	 * @param need_invoice 是否需要发票
	 */
	private void putInvoice(boolean need_invoice) {
		// The invoice fields are always sent from the current snapshot, even when need_invoice is
		// false.
		PutRequest<BaseResponse<String>> putRequest = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/shop/carts/invoice")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("need_invoice", need_invoice)
				.params("invoice_category", productStyleBean.getInvoice_category())
				.params("invoice_title", productStyleBean.getInvoice_title())
				.params("invoice_business", productStyleBean.getInvoice_business())
				.params("invoice_tax_id", productStyleBean.getInvoice_tax_id())
				.params("invoice_email", productStyleBean.getInvoice_email());
		putRequest.execute(new JsonCallback<BaseResponse<String>>() {
			// No refetch follows; the screen stays as the switch listener already set it.
			@Override public void onSuccess(Response<BaseResponse<String>> response) {
			}

			@Override public void onNeedLogin() {
				DialogUtil.resetLoginDialog(CreateOrderActivity.this, true);
			}

			@Override public void onError(int code, String msg) {
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.show(R.string.servererrortips);
				} else {
					ToastUtil.show(msg);
				}
				// isOpen reflects the refused request, so the switch and both invoice views are
				// flipped back; e.g. a failed open finds isOpen true, then turns it off and hides
				// the details.
				if (toggleButton.isOpen()) {
					toggleButton.setState(false);
					layout_invoice.setVisibility(View.GONE);
					tv_invoice.setVisibility(View.GONE);
				} else {
					toggleButton.setState(true);
					layout_invoice.setVisibility(View.VISIBLE);
					tv_invoice.setVisibility(View.VISIBLE);
				}
			}

			@Override public void onFinish() {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});
	}

	/**
	 * Redraws every section from one snapshot; it runs at start and after each refetch, so each
	 * setter clears or overwrites what the previous call left.
	 */
	private void setViewData(ProductStyleBean bean) {
		setAddressData(bean);
		setProductViewData(bean);
		setInvoiceData(bean);
		setIntegralData(bean);
		setAmountData(bean);
		// The total is shown exactly as the server formats the string.
		tv_order_total_price.setText(bean.getSettlement_price());
	}

	/**
	 * The description is replaced only when non-empty, so a blank later snapshot keeps the earlier
	 * text; the switch is hidden when points are not usable, and otherwise mirrors is_use_score.
	 */
	private void setIntegralData(ProductStyleBean bean) {
		if (!TextUtils.isEmpty(bean.getUser_score_desc()))
			tv_integral.setText(bean.getUser_score_desc());
		if (bean.isScore_usable()) {
			toggle_integral.setVisibility(View.VISIBLE);
			if (bean.is_use_score()) {
				toggle_integral.setState(true);
			} else {
				toggle_integral.setState(false);
			}
		} else {
			toggle_integral.setVisibility(View.GONE);
		}
	}

	/**
	 * An address counts as present only when a ship with a mobile exists; otherwise the no-address
	 * placeholder is shown, and submitOrder checks that placeholder's visibility to block
	 * submission.
	 */
	private void setAddressData(ProductStyleBean bean) {
		Ship ship = bean.getShip();
		if (ship != null && ship.getMobile() != null) {
			tv_name.setText(ship.getName() + "    " + ship.getMobile());
			if (ship.is_default()) {
				// A default address gets a "默认" badge span built from colors C52 and C0 and a 3dp
				// value converted to pixels, followed by spaces and the full address.
				Spanny spanny = new Spanny();
				spanny.append("默认", new CustomBackgroundSpan(getResources().getColor(R.color.C52),
						getResources().getColor(R.color.C0),
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));
				spanny.append("   ");
				spanny.append(ship.obtainAddress());
				tv_address.setText(spanny);
			} else {
				tv_address.setText(ship.obtainAddress());
			}
			findViewById(R.id.tv_no_address).setVisibility(View.GONE);
			findViewById(R.id.layout_default_address).setVisibility(View.VISIBLE);
		} else {
			tv_name.setText(null);
			tv_address.setText(null);
			findViewById(R.id.tv_no_address).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_default_address).setVisibility(View.GONE);
		}
	}

	/**
	 * A null or empty item list closes the screen, since there is nothing to settle.
	 */
	private void setProductViewData(final ProductStyleBean bean) {
		final ArrayList<Cart_styleBean> products = bean.getProducts();
		if (products == null || products.size() == 0) {
			finish();
			return;
		}
		// Cleared first because this runs on every refetch and would otherwise stack rows.
		layout_product.removeAllViews();
		// A single item gets the full row: image, black label, level icon, title, style with
		// quantity, and price.
		if (products.size() == 1) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_product, null);
			ScaleMiddleImageView image = (ScaleMiddleImageView) view.findViewById(R.id.image);
			TextView tv_black_label = (TextView) view.findViewById(R.id.tv_black_label);
			TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
			TextView tv_product_style = (TextView) view.findViewById(R.id.tv_product_style);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			ImageView image_vip = (ImageView) view.findViewById(R.id.image_vip);

			Cart_styleBean productItemBean = products.get(0);
			image.setImageUrl(productItemBean.getImage());
			if (productItemBean.getBlack_lable() != null) {
				tv_black_label.setText(productItemBean.getBlack_lable());
				tv_black_label.setVisibility(View.VISIBLE);
			} else {
				tv_black_label.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(productItemBean.getApplicable_level_icon())) {
				image_vip.setVisibility(View.GONE);
			} else {
				image_vip.setVisibility(View.VISIBLE);
				// The level icon loads from its URL with member_icon as the placeholder, and is
				// shown only when that URL is non-empty.
				GlideImageLoader.create(image_vip).loadImage(productItemBean.getApplicable_level_icon(), R.drawable.member_icon);
			}
			tv_product_name.setText(productItemBean.getTitle());
			// E.g. style "Red" with quantity 2 gives "Red  X2".
			tv_product_style.setText(productItemBean.getStyle_desc() + "  X" + productItemBean.getQuantity());
			tv_price.setText(productItemBean.getPrice());
			layout_product.addView(view);
			// The click goes on the container, so each render replaces it; it opens the item list
			// with the settlement count and the full product list.
			layout_product.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(CreateOrderActivity.this, CartStyleListActivity.class);
					intent.putExtra("count", bean.getSettlement_count());
					intent.putExtra("data", bean.getProducts());
					startActivity(intent);
				}
			});
		} else {
			// Two or more items get a thumbnail strip of at most three; the third slot starts
			// hidden and is shown only when there are more than two.
			View view = LayoutInflater.from(this).inflate(R.layout.layout_products, null);
			FrameLayout layout_image1 = (FrameLayout) view.findViewById(R.id.layout_image1);
			ScaleMiddleImageView iv_product1 = (ScaleMiddleImageView) view.findViewById(R.id.image1);
			TextView tv_black_label1 = (TextView) view.findViewById(R.id.tv_black_label1);
			FrameLayout layout_image2 = (FrameLayout) view.findViewById(R.id.layout_image2);
			ScaleMiddleImageView iv_product2 = (ScaleMiddleImageView) view.findViewById(R.id.image2);
			TextView tv_black_label2 = (TextView) view.findViewById(R.id.tv_black_label2);
			FrameLayout layout_image3 = (FrameLayout) view.findViewById(R.id.layout_image3);
			ScaleMiddleImageView iv_product3 = (ScaleMiddleImageView) view.findViewById(R.id.image3);
			TextView tv_black_label3 = (TextView) view.findViewById(R.id.tv_black_label3);
			layout_image3.setVisibility(View.GONE);
			TextView tv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
			String count = bean.getSettlement_count();
			// With more than three items the count is prefixed, e.g. five items with count "7"
			// show "...7"; two or three items show the count alone.
			tv_product_count.setText(products.size() > 3 ? "..." + count : count);
			Cart_styleBean productItemBean = products.get(0);
			iv_product1.setImageUrl(productItemBean.getImage());
			if (productItemBean.getBlack_lable() != null) {
				tv_black_label1.setText(productItemBean.getBlack_lable());
				tv_black_label1.setVisibility(View.VISIBLE);
			} else {
				tv_black_label1.setVisibility(View.GONE);
			}
			// Index 1 always exists here: an empty list returned earlier and a single item took
			// the branch above.
			productItemBean = products.get(1);
			iv_product2.setImageUrl(productItemBean.getImage());
			if (productItemBean.getBlack_lable() != null) {
				tv_black_label2.setText(productItemBean.getBlack_lable());
				tv_black_label2.setVisibility(View.VISIBLE);
			} else {
				tv_black_label2.setVisibility(View.GONE);
			}
			if (products.size() > 2) {
				layout_image3.setVisibility(View.VISIBLE);
				productItemBean = products.get(2);
				iv_product3.setImageUrl(productItemBean.getImage());
				if (productItemBean.getBlack_lable() != null) {
					tv_black_label3.setText(productItemBean.getBlack_lable());
					tv_black_label3.setVisibility(View.VISIBLE);
				} else {
					tv_black_label3.setVisibility(View.GONE);
				}
			}
			layout_product.addView(view);

			layout_product.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(CreateOrderActivity.this, CartStyleListActivity.class);
					intent.putExtra("count", bean.getSettlement_count());
					intent.putExtra("data", bean.getProducts());
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Coupon texts come straight from the snapshot; the amount rows are rebuilt from
	 * settlement_infos, a null list hides the section, and an empty list leaves it visible with no
	 * rows.
	 */
	private void setAmountData(ProductStyleBean bean) {
		tv_coupon_label.setText(bean.getUsable_coupon_desc());
		tv_coupon.setText(bean.getCoupon_desc());
		ArrayList<Amount_hash> amount_hashes = bean.getSettlement_infos();
		layout_amount.removeAllViews();
		if (amount_hashes != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			layout_amount.setVisibility(View.VISIBLE);
			for (int i = 0; i < amount_hashes.size(); i++) {
				Amount_hash amount_hash = amount_hashes.get(i);
				View amountView = inflater.inflate(R.layout.layout_amount, null);
				TextView key = (TextView) amountView.findViewById(R.id.key);
				TextView values = (TextView) amountView.findViewById(R.id.values);
				// Each entry becomes one key/value row, in list order.
				key.setText(amount_hash.getLable());
				values.setText(amount_hash.getDesc());
				layout_amount.addView(amountView);
			}
		} else {
			layout_amount.setVisibility(View.GONE);
		}
	}

	/**
	 * The server's need_invoice flag overrides the switch, so a refetch corrects any local switch
	 * state.
	 */
	private void setInvoiceData(ProductStyleBean bean) {
		tv_invoice_company.setText(bean.getInvoice_title());
		tv_invoice_style.setText(bean.getInvoice_business());
		if (!bean.isNeed_invoice()) {
			toggleButton.setState(false);
			layout_invoice.setVisibility(View.GONE);
			tv_invoice.setVisibility(View.GONE);
		} else {
			toggleButton.setState(true);
			layout_invoice.setVisibility(View.VISIBLE);
			tv_invoice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A new dialog is built on every call and stored in the shared field, so the next request's
	 * onFinish dismisses this one.
	 */
	private void showDialog() {
		dialog = DialogUtil.createProgressDialog(this);
		dialog.show();
	}

	/**
	 * Results are matched by comparing requestCode with the same per-class code RequestCodeUtil
	 * gave when the screen was started.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login the pending action runs again; a cancelled login closes the
		// screen unless a submit was pending.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {//登录返回
			if (resultCode == RESULT_OK) {
				if (TAG_SUBMIT.equals(tag)) {
					submitOrder();
				} else {
					showDialog();
					obtainProductStyle();
				}
			} else if (!TAG_SUBMIT.equals(tag)) finish();
		} else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ShipsActivity.class)) {//收货地址选择
			if (resultCode == RESULT_OK) {
				if (data == null) {
					tv_name.setText(null);
					tv_address.setText(null);
					findViewById(R.id.tv_no_address).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_default_address).setVisibility(View.GONE);
				} else {
					Ship ship = (Ship) data.getSerializableExtra("ship");
					if (ship == null) {
						tv_name.setText(null);
						tv_address.setText(null);
						findViewById(R.id.tv_no_address).setVisibility(View.VISIBLE);
						findViewById(R.id.layout_default_address).setVisibility(View.GONE);
					} else {
						String uuid = ship.getUuid();
						showDialog();
						putShip(uuid);
					}
				}
			}
		} else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ProductAppraiseActivity.class)) {//订单留言
			// A non-empty message uses dimension T1 and an empty one T2; submitOrder later sends
			// this text as the remark.
			if (RESULT_OK == resultCode) {
				String message = data.getStringExtra("content");
				if (message != null && !"".equals(message)) {
					tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T1));
				} else {
					tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T2));
				}
				tv_message.setText(message);
			}
		} else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(InvoiceActivity.class)) {//发票信息
			// A saved invoice is picked up by refetching; on cancel, if title or business are
			// still empty, the switch the open listener left on is turned off.
			if (RESULT_OK == resultCode) {
				showDialog();
				obtainProductStyle();
			} else {
				if (productStyleBean == null) return;
				if (productStyleBean.getInvoice_title() == null ||
						"".equals(productStyleBean.getInvoice_title()) ||
						productStyleBean.getInvoice_business() == null ||
						"".equals(productStyleBean.getInvoice_business())) {
					toggleButton.setState(false);
					layout_invoice.setVisibility(View.GONE);
					tv_invoice.setVisibility(View.GONE);
				}
			}
		} else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CouponsActivity.class)) {
			if (RESULT_OK == resultCode) {
				showDialog();
				obtainProductStyle();
			}
		}
	}

	/**
	 * 获取商品款式信息
	 */
	private void obtainProductStyle() {
		// GET of the settlement with no cacheMode set here, so OkGo's default mode applies and a
		// cached response can arrive.
		GetRequest<BaseResponse<ProductStyleBean>> getRequest = OkGo.<BaseResponse<ProductStyleBean>>get(NetworkConstant.API_URL + "/v10/shop/carts/settlement")
				.tag(this)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken());
		getRequest.execute(new JsonCallback<BaseResponse<ProductStyleBean>>() {
			@Override public void onSuccess(Response<BaseResponse<ProductStyleBean>> response) {
				// A cached response is used only while no snapshot exists yet, so it never
				// overwrites fresher data.
				if (response.isFromCache() && productStyleBean != null) return;
				productStyleBean = response.body().data;
				if (productStyleBean != null) {
					setViewData(productStyleBean);
				}
			}

			@Override public void onNeedLogin() {
				DialogUtil.resetLoginDialog(CreateOrderActivity.this, true);
			}

			@Override public void onError(int code, String msg) {
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.show(R.string.servererrortips);
				} else {
					ToastUtil.show(msg);
				}

				// After a failed refetch the invoice switch is forced off when the stored snapshot
				// still lacks title or business, the same rule InvoiceActivity's cancel path uses.
				if (productStyleBean == null) return;
				if (productStyleBean.getInvoice_title() == null ||
						"".equals(productStyleBean.getInvoice_title()) ||
						productStyleBean.getInvoice_business() == null ||
						"".equals(productStyleBean.getInvoice_business())) {
					toggleButton.setState(false);
					layout_invoice.setVisibility(View.GONE);
					tv_invoice.setVisibility(View.GONE);
				}
			}

			@Override public void onFinish() {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Submission needs a snapshot, a filled address and no request in progress; the dialog
		// check stops double taps from posting the order twice.
		if (productStyleBean == null) return;
		//没有收货地址时提示填写
		if (findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE) {
			ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.Please_fill_in_the_shipping_address));
			return;
		}
		if (dialog != null && dialog.isShowing()) return;
		MobclickAgent.onEvent(this, "mall_submitOrder_submit");
		showDialog();
		HttpParams params = new HttpParams();
		params.put("user_uuid", MyInfoModel.getInstance().getMyId());
		params.put("token", MyInfoModel.getInstance().getToken());
		// The remark is sent only when the message text is non-empty.
		if (!TextUtils.isEmpty(tv_message.getText().toString()))
			params.put("remark", tv_message.getText().toString());
		final PostRequest<BaseResponse<SubmitOrderResultBean>> postRequest = OkGo.<BaseResponse<SubmitOrderResultBean>>post(NetworkConstant.API_URL + "/v10/shop/orders")
				.tag(this)
				.params(params);
		postRequest.execute(new JsonCallback<BaseResponse<SubmitOrderResultBean>>() {
			@Override public void onSuccess(Response<BaseResponse<SubmitOrderResultBean>> response) {
				SubmitOrderResultBean orderResultBean = response.body().data;
				if (orderResultBean != null) {
					// A payable order opens PayActivity with "shop_v2_order", the order uuid and
					// price, and sends one analytics event per item title; otherwise it goes to
					// the success screen, and either way this screen closes.
					if (orderResultBean.isNeed_pay()) {
						Intent intent = new Intent(CreateOrderActivity.this, PayActivity.class);
						intent.putExtra("pay_method", "shop_v2_order");
						intent.putExtra("uuid", orderResultBean.getUuid());
						intent.putExtra("price", orderResultBean.getPrice());
						startActivity(intent);
						for (int j = 0; j < productStyleBean.getProducts().size(); j++) {
							Cart_styleBean bean = productStyleBean.getProducts().get(j);
							Map<String, String> data = new HashMap<String, String>();
							data.put("title", bean.getTitle());
							MobclickAgent.onEvent(CreateOrderActivity.this, "shop_submmit", data);
						}
					} else {
						Intent intent = new Intent(CreateOrderActivity.this, PaySuccessedActivity.class);
						intent.putExtra("uuid", orderResultBean.getUuid());
						startActivity(intent);
					}
					finish();
				} else {
					// A response without order data is shown as a server error, and the screen
					// stays open.
					ToastUtil.show(getString(R.string.servererrortips));
				}
			}

			@Override public void onNeedLogin() {
				DialogUtil.resetLoginDialog(CreateOrderActivity.this, true);
			}

			@Override public void onError(int code, String msg) {
				SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CreateOrderActivity.this);
				// 400 shows the server message with an OK button that refetches, or refetches at
				// once when there is no message; 410 offers to remove the invalid items (confirm)
				// or to leave (cancel); any other code only ends with the dialog dismissed.
				switch (code) {
					case HttpURLConnection.HTTP_BAD_REQUEST:// 400
						sweetAlertDialog.showCancelButton(false);
						sweetAlertDialog.setTitleText(getString(R.string.tips));
						sweetAlertDialog.setConfirmText(getString(R.string.ok));
						sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								showDialog();
								obtainProductStyle();
							}
						});
						if (!TextUtils.isEmpty(msg)) {
							sweetAlertDialog.setContentText(msg);
							sweetAlertDialog.show();
						} else {
							showDialog();
							obtainProductStyle();
						}
						break;
					case HttpURLConnection.HTTP_GONE://410
						sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								finish();
							}
						});
						sweetAlertDialog.setContentText(getString(R.string.title80025));
						sweetAlertDialog.setTitleText(getString(R.string.tips));
						sweetAlertDialog.setCancelText(getString(R.string.cancel80025));
						sweetAlertDialog.setConfirmText(getString(R.string.confirm80025));
						sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								showDialog();
								// Removal refetches on success, so an emptied cart then closes the
								// screen through setProductViewData.
								deleteProductStyle();
							}
						});
						sweetAlertDialog.show();
						break;
				}
			}

			@Override public void onFinish() {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});
	}

	/**
	 * 更新订单收货地址
	 *
	 * @param uuid ship的uuid
	 */
	private void putShip(String uuid) {
		// Tagged with TAG_SHIP rather than the activity, so onStop's cancelTag(this) does not
		// cancel it; success refetches and failure only shows a toast.
		PutRequest<BaseResponse<String>> putRequest = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v2/shop/carts/ship")
				.tag(TAG_SHIP)
				.cacheMode(CacheMode.NO_CACHE)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("uuid", uuid);
		putRequest.execute(new JsonCallback<BaseResponse<String>>() {
			@Override public void onSuccess(Response<BaseResponse<String>> response) {
				obtainProductStyle();
			}

			@Override public void onNeedLogin() {
				DialogUtil.resetLoginDialog(CreateOrderActivity.this, true);
			}

			@Override public void onError(int code, String msg) {
				ToastUtil.show(getString(R.string.update_address_failed));
			}

			@Override public void onFinish() {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});
	}

	/**
	 * 对于该款式 不存在的商品 删除
	 */
	private void deleteProductStyle() {
		// Asks the server to drop items that can no longer be bought, then refetches so only the
		// remaining items are shown.
		PutRequest<BaseResponse<ArrayList<DestoryInvalidProduct>>> putRequest = OkGo.<BaseResponse<ArrayList<DestoryInvalidProduct>>>put(NetworkConstant.API_URL + "/v2/shop/carts/destroy_invalid_products")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken());
		putRequest.execute(new JsonCallback<BaseResponse<ArrayList<DestoryInvalidProduct>>>() {
			@Override public void onSuccess(Response<BaseResponse<ArrayList<DestoryInvalidProduct>>> response) {
				obtainProductStyle();
			}

			@Override public void onNeedLogin() {
				DialogUtil.resetLoginDialog(CreateOrderActivity.this, true);
			}

			@Override public void onError(int code, String msg) {
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.show(R.string.servererrortips);
				} else {
					ToastUtil.show(msg);
				}
			}

			@Override public void onFinish() {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_back:
				finish();
				break;
			case R.id.layout_address://收货地址
				Intent intent = new Intent(this, ShipsActivity.class);
				// "order" mode tells ShipsActivity it was opened from checkout; the chosen ship
				// comes back under "ship".
				intent.putExtra("mode", "order");
				startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ShipsActivity.class));
				break;
			case R.id.layout_coupon://优惠券
				startActivityForResult(new Intent(this, CouponsActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(CouponsActivity.class));
				break;
			case R.id.tv_invoice://发票信息
				Intent intent1 = new Intent(this, InvoiceActivity.class);
				intent1.putExtra("bean", productStyleBean);
				startActivityForResult(intent1, RequestCodeUtil.getInstance().obtainRequestCode(InvoiceActivity.class));
				break;
			case R.id.tv_message://订单留言
				Intent in = new Intent(this, ProductAppraiseActivity.class);
				// The current message is passed in so it can be edited rather than retyped.
				in.putExtra("content", tv_message.getText().toString());
				startActivityForResult(in, RequestCodeUtil.getInstance().obtainRequestCode(ProductAppraiseActivity.class));
				break;
			case R.id.btn_submit://提交订单
				submitOrder();
				break;
			case R.id.image_integral_describe://积分使用规则
				// Shows the points rules from the snapshot, with the content left-aligned for
				// readability.
				SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
				sweetAlertDialog.setTitleText("积分使用规则");
				sweetAlertDialog.setContentText(productStyleBean.getScore_explain());
				sweetAlertDialog.setConfirmText("知道了");
				//设置为左对齐
				sweetAlertDialog.setContentTextGravity(Gravity.LEFT);
				sweetAlertDialog.show();
			default:
				break;
		}
	}

	/**
	 * Cancels every request tagged with this activity when the screen stops, so their callbacks do
	 * not run against a stopped screen.
	 */
	@Override protected void onStop() {
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	/**
	 * This name is sent in the analytics event that onCreate reports.
	 */
	@Override public String getPageName() {
		return "商城_提交订单";
	}
}
