/*
 * Plain stand-in for UnionPay's payment screen (com.unionpay, a vendor jar no registry serves).
 * Billing is not rebuilt: it answers at once with pay_result "cancel" (unpaid). Only a test's own call
 * to setResultForTest answers otherwise.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static volatile String testResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = testResult;
        Intent data = new Intent();
        // UnionPay's own payment screen also answers "success" or "fail", once the user has acted;
        // this one gives those only through setResultForTest.
        data.putExtra("pay_result", result != null ? result : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }

    /** For tests only: the pay_result the next payments give (null: "cancel" again). */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
