/*
 * Plain stand-in for UnionPay's payment SDK (com.unionpay, a vendor jar no registry serves). Billing
 * is not rebuilt: startPayByJAR opens the stand-in PayActivity, which answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    static final int REQUEST_CODE = 10;

    /** Starts paying the transaction tn; the result comes to the calling activity's onActivityResult. */
    public static int startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
                                    String tn, String mode) {
        Intent intent = new Intent(context, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return 0;
    }
}
