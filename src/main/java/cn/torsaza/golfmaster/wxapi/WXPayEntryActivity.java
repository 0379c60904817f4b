/*
 * Receives the result of a WeChat payment: onCreate hands the intent to the WeChat SDK, which
 * calls onResp, and the activity finishes without ever showing a layout. onResp records success in
 * the static flag and reopens PayActivity with the outcome in extras.
 */
package cn.torsaza.golfmaster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.Constants;
import cn.torsaza.golfmaster.pay.activity.PayActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调（微信按包名.wxapi.WXPayEntryActivity 打开）。
 * 支付成功时置 weixinPaySuccessed，并把结果交回收银台 PayActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 最近一次微信支付成功，发起支付的页面回到前台时读取并清除
     */
    public static boolean weixinPaySuccessed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types return here and leave the flag as it was.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // Every pay response other than OK, a cancel included, sets the flag back to false.
        weixinPaySuccessed = resp.errCode == BaseResp.ErrCode.ERR_OK;
        String message;
        if (weixinPaySuccessed) {
            message = getString(R.string.pay_for_success);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            message = getString(R.string.user_cancelled_the_payment);
        } else {
            message = getString(R.string.pay_for_failure);
        }
        // 回到收银台（PayActivity.onNewIntent 读取这些结果）
        Intent intent = new Intent(this, PayActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing PayActivity forward, finishing activities
        // above it, and hands it this intent instead of building a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("pay_platform", "微信");
        intent.putExtra("pay_result", weixinPaySuccessed);
        intent.putExtra("pay_result_message", message);
        startActivity(intent);
    }
}
