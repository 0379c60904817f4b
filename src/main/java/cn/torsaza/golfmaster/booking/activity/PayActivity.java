/*
 * Shows an order's course name, product inclusions, adjusted price and a number, all read from
 * intent extras, and lets the user start payment. Paying and checking each run a runnable on a new
 * plain thread and pass this activity to it, so the runnable can reach the package-visible fields.
 * onCreate must read the extras before showOrderInfo, and it starts a check at once before logging
 * a page event.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.ProductBean;
import cn.torsaza.golfmaster.utils.FormatUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseFragmentActivity {
			
	String number;
	ProductBean product;
	
	String orderUuid;
	String courseName;
	boolean processing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_pay);
		
		number = getIntent().getStringExtra("number");
		// The product comes from a serializable extra, and showOrderInfo dereferences it, so a
		// missing extra throws a NullPointerException.
		product = (ProductBean) getIntent().getSerializableExtra("product");
		orderUuid = getIntent().getStringExtra("order_uuid");
		courseName = getIntent().getStringExtra("courseName");
		showOrderInfo();
		// A null view is passed because check ignores its argument; the View parameter only gives
		// it a click-handler signature.
		check(null);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "支付类型");
		// Sends a "booking" event with value 1 to Umeng analytics, tagged with the page name.
		MobclickAgent.onEventValue(this, "booking", map, 1);
	}

	@Override
	public String getPageName() {
		return getString(R.string.title_activity_pay);
	}

	private void showOrderInfo(){
		((TextView)findViewById(R.id.tv_course_name)).setText(courseName);
		((TextView)findViewById(R.id.tv_product_name)).setText(product.obtainInclude());
		((TextView)findViewById(R.id.tv_price)).setText(FormatUtil.obtainPriceFormat().format(product.getAdjusted_price()));
		((TextView)findViewById(R.id.tv_pay_sum)).setText(number);
	}
	/**
	 * Each call starts a fresh thread, so two taps run two PayRunnables at once.
	 */
	public void pay(View view) {
		Runnable payRunnable = new PayRunnable(this);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void check(View view) {
		Runnable checkRunnable = new PayCheckRunnable(this);
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}

	Handler handler = new PayHandler(this);
}
