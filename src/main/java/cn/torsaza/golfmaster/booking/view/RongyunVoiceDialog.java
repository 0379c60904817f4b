/*
 * Shows a loading dialog while fetching RongCloud chat credentials, then opens the chat screen.
 * setData resets the cancel flag, shows the dialog and sends the request tagged "rong". The
 * success callback stores the customer-service id in Constants.RONGCLOUD_SERVER_KEY before
 * starting RongSecActivity1. The overridden dismiss cancels that request and sets the flag, so a
 * callback that arrives after the dialog closed does nothing.
 */
package cn.torsaza.golfmaster.booking.view;

import android.support.v4.app.FragmentActivity;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.RongCloudBean;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.constants.Constants;
import cn.torsaza.golfmaster.pay.view.LoadingProgressDialog;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

public class RongyunVoiceDialog extends LoadingProgressDialog implements OnNeedLoginListener, OnSucceedListener, OnFailedListener {

    /**
     * True once the dialog has been dismissed; the success and failure callbacks do nothing while
     * it is set.
     */
    private boolean cancel;
    private String courseName;
    private String courseAddress;
    private String teeTime;
    private final FragmentActivity context;
    public static final String INTENT_ORDER_UUID = "order_uuid";
    /**
     * Static, so each new dialog overwrites it with the string resource for its own context.
     */
    private static String DEFAULT_MESSAGE;
    private static final String TAG = RongyunVoiceDialog.class.getCanonicalName();
    private static final String TAG_RONG = "rong";

    public RongyunVoiceDialog(FragmentActivity context) {
        super(context);
        this.context = context;
        DEFAULT_MESSAGE = context.getString(R.string.default_voice_message);
    }

    public void setData(String courseName, String courseAddress, long time) {
        this.courseName = courseName;
        this.courseAddress = courseAddress;
        // A positive time is treated as the tee time; zero or a negative value falls back to the
        // current time. Each case is passed to TimeUtil with a different string resource.
        if (time > 0) {
            teeTime = TimeUtil.systemTime2LocalTime(time, GolfMasterApplication.getContext().getString(R.string.Reservation_Teetime_time));
        } else {
            this.teeTime = TimeUtil.systemTime2LocalTime(System.currentTimeMillis(), GolfMasterApplication.getContext().getString(R.string.default_year_month_day));
        }
        // Resets the flag left over from an earlier dismiss; without this, a reused dialog would
        // ignore its own response.
        cancel = false;
        show();
        setCancelable(false);

        // The tag must match the one that dismiss cancels, so closing the dialog aborts this
        // request.
        ResponseHandler handler = new ResponseHandler(TAG_RONG);
        handler.setOnFailedListener(this);
        handler.setOnSucceedListener(this);
        handler.setOnNeedLoginListener(this);
        BookingModel.obtainRongCloud(handler);
    }


    @Override
    public void onFailed(String tag, int resultCode, Object msg) {
        if (!cancel) {
            // A result code of 0 shows the server error message; any other code shows the data
            // error message.
            switch (resultCode) {
                case 0:
                    ToastUtil.show(R.string.servererrortips);
                    break;
                default:
                    ToastUtil.show(R.string.tip_data_error);
                    break;

            }
            dismiss();
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        if (!cancel) {
            RongCloudBean bean = (RongCloudBean) data;
            bean.getToken();
            // A null id keeps whatever key was stored before.
            if (bean.getCustomerServiceId() != null) {
                Constants.RONGCLOUD_SERVER_KEY = bean.getCustomerServiceId();
            }
            // Dismissing first also sets the cancel flag, so a duplicate callback cannot open the
            // chat twice.
            dismiss();
            // With the credentials in hand the chat with the course service opens.
            context.startActivity(new android.content.Intent(context, cn.torsaza.golfmaster.booking.activity.RongSecActivity1.class));
        }
    }


    @Override
    public void onNeedLogin(String tag) {
        dismiss();
        DialogUtil.resetLoginDialog(context, false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        VolleyHelper.cancelRequest(TAG_RONG);
        cancel = true;
    }
}
