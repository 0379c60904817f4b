/*
 * A screen-wide popup for a product page with three buttons: back to the shop home, open product
 * search, or share the current product. The product comes from setBean and is read only when share
 * is tapped, so it must be set before then. show measures the anchor view and places the popup
 * under it.
 */
package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.SearchProductActivity;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.shop.bean.ProductDetailsBean;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;

public class ProductPopuo extends PopupWindow {

	protected final int LIST_PADDING = 10;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private int mScreenWidth, mScreenHeight;
	private int popupGravity = Gravity.NO_GRAVITY;
	private boolean mIsDirty;
	private Context mContext;
	private ImageButton btn_home,btn_search,btn_share;
	private ProductDetailsBean bean;

	public ProductPopuo(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ProductPopuo(Context context, int width, int height) {

		this.mContext = context;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		// 设置弹窗动画
		setAnimationStyle(R.style.popwin_anim_style);  //进出动画的状态

		// 获取屏幕宽和高
		mScreenWidth = ScreenUtil.getScreenWidth(mContext);
		mScreenHeight = ScreenUtil.getScreenHeight(mContext);

		setWidth(mScreenWidth);
		setHeight(height);

		// A non-null background is what lets outside touches and the back key dismiss a
		// PopupWindow on older Android versions.
		setBackgroundDrawable(new BitmapDrawable());

		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.product_theme_more, null));

		initUI();
	}

	private void initUI() {
		btn_home = (ImageButton) getContentView().findViewById(R.id.btn_home);
		btn_search = (ImageButton) getContentView().findViewById(R.id.btn_search);
		btn_share = (ImageButton) getContentView().findViewById(R.id.btn_share);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopActivity.class);
				// CLEAR_TOP finishes any activities above an existing ShopActivity in the task and
				// returns to it; this button does not dismiss the popup.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(mContext, SearchProductActivity.class);
				mContext.startActivity(intent);
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// With no bean a toast is shown; with a bean that lacks share data or a url, the
				// tap only dismisses the popup.
				if(bean!=null){
					if(bean.getShare()!=null&&bean.getShare().getUrl()!=null){
						ShareSDKUtil.showShare(mContext,bean.getShare().getTitle(),
								bean.getShare().getSummary(),bean.getShare().getImage(),bean.getShare().getUrl());
					}
				}else{
					ToastUtil.show(R.string.tips_no_share);
				}
			}
		});
	}

	public void show(View view) {

		view.getLocationOnScreen(mLocation);

		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());

		if (mIsDirty) {
			populateActions();
		}

		// x is half the screen width minus LIST_PADDING, since the popup is as wide as the screen,
		// and y is the anchor's bottom edge. For example, a 720-pixel screen gives 720 - 10 - 360
		// = 350.
		showAtLocation(view, popupGravity,
				 mScreenWidth-LIST_PADDING-(getWidth()/2), mRect.bottom);
	}

	private void populateActions() {
		mIsDirty = false;
	}

	public ProductDetailsBean getBean() {
		return bean;
	}

	public void setBean(ProductDetailsBean beans) {
		this.bean = beans;
	}
}
