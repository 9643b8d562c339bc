// Stand-in for the UnionPay payment screen (billing cannot be had here): it answers every order
// unpaid, pay_result "fail", and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Always "fail" here; UnionPay also answers "success" or "cancel".
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		finish();
	}
}
