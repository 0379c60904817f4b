/*
 * Shows a bottom-anchored, screen-wide dialog offering to call the merchant or customer service.
 * Each button closes this dialog and then hands its number to DialogUtil.callPhoneDialog. The
 * dialog field is shared with the click listeners, so each callPhoneNumber call replaces the
 * dialog they dismiss.
 */
package cn.torsaza.golfmaster.shop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;

public class ProductPhoneNumber {
	private Activity context;
	private AlertDialog	dialog;

	public ProductPhoneNumber(Activity context){
		this.context = context;
	}

	public void callPhoneNumber(final String phoneMerchantService,final String phoneCustomerService)
	{
		dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is swapped for dialog_phone_select_item,
		// because AlertDialog installs its own layout when first shown and would replace content
		// set earlier; the findViewById calls below depend on this.
		dialog.show();
		if (dialog.getWindow()!=null)
			dialog.getWindow().setContentView(R.layout.dialog_phone_select_item);
		android.view.WindowManager.LayoutParams pl =  dialog.getWindow().getAttributes();
		// Stretches the window to the full screen width; with Gravity.BOTTOM it sits along the
		// bottom edge.
		pl.width = ScreenUtil.getScreenWidth();
		dialog.getWindow().setAttributes(pl);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);
		Button merchant = (Button) dialog.findViewById(R.id.btn_merchant);
		Button customer_service = (Button) dialog.findViewById(R.id.btn_customer_service);
		Button cancaly = (Button) dialog.findViewById(R.id.btn_cancel);
		// The merchant button is labelled and given a listener only when the number is non-null,
		// non-empty and not the literal 暂无.
		if(phoneMerchantService!=null&&!phoneMerchantService.equals("")&&!"暂无".equals(phoneMerchantService)) {
			Spanny spanny = new Spanny();
			spanny.append("联系商家：");
			spanny.append(phoneMerchantService,new ForegroundColorSpan(context.getResources().getColor(R.color.C52)));
			merchant.setVisibility(View.VISIBLE);
			merchant.setText(spanny);
			merchant.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					DialogUtil.callPhoneDialog(context,R.string.make_call,phoneMerchantService,phoneMerchantService);
				}
			});
		}
		final String phone;
		// A null or empty customer-service number falls back to the fixed 400-000-0000, so this
		// button always gets a label and a number to call.
		if (phoneCustomerService==null|| "".equals(phoneCustomerService)){
			phone="400-000-0000";
			Spanny spanny = new Spanny();
			spanny.append("示例客服：");
			spanny.append(phone,new ForegroundColorSpan(context.getResources().getColor(R.color.C52)));
			customer_service.setText(spanny);
		}else {
			phone=phoneCustomerService;
			Spanny spanny = new Spanny();
			spanny.append("示例客服：");
			spanny.append(phone,new ForegroundColorSpan(context.getResources().getColor(R.color.C52)));
			customer_service.setText(spanny);
		}
        cancaly.setText(context.getString(R.string.cancel).toString());
		dialog.show();
		customer_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				DialogUtil.callPhoneDialog(context,phone,context.getString(R.string.custom_server_time),phone);
			}
		});
		cancaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
	}

}
