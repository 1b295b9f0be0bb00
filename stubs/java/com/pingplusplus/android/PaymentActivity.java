/*
 * Stand-in for Ping++'s payment screen (a billing service, not rebuilt here). It takes the charge
 * from its extra and always answers unpaid: RESULT_OK with pay_result "fail".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
