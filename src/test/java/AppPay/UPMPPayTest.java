/*
 * Robolectric tests for UPMPPay. Paying launches the UnionPay PayActivity with the order number,
 * and each result fed back through setonActivityResult becomes one onPayState report, recorded as
 * text in reported.
 */
package AppPay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UPMPPayTest {
	List<String> reported = new ArrayList<String>();
	UPMPPay pay;

	/**
	 * Builds the kind of result intent the UnionPay activity returns, with the pay_result extra.
	 */
	static Intent Result(String result) {
		return new Intent().putExtra("pay_result", result);
	}

	@Test
	public void PaymentGoesThroughUnionPayAndItsResultIsReported() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		pay = new UPMPPay(host);
		pay.setOnPayListening(new OnPayListening() {
			@Override
			public void onPayState(PayStateEnum State, PayMethodEnum Method, String PayDetail) {
				// Joins state, method and detail, for example "PaySuccess UPMPPay 支付成功".
				reported.add(State + " " + Method + " " + PayDetail);
			}

			@Override
			public void onSDKCheck(Boolean Result, PayMethodEnum Method, String CheckDetail) {
			}
		});
		pay.Pay("201612160001");
		// Pay must have started PayActivity for a result, with the order number as tn.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("201612160001", started.intent.getStringExtra("tn"));
		// the UnionPay stand-in answers unpaid
		PayActivity union = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		// The result PayActivity set is passed back unchanged and is reported as a failure.
		pay.setonActivityResult(started.requestCode, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		assertEquals("PayFailed UPMPPay 支付失败", reported.get(0));

		// SUCCESS and then cancel add reports 1 and 2, in call order.
		pay.setonActivityResult(started.requestCode, Activity.RESULT_OK, Result("SUCCESS"));
		pay.setonActivityResult(started.requestCode, Activity.RESULT_OK, Result("cancel"));
		assertEquals("PaySuccess UPMPPay 支付成功", reported.get(1));
		assertEquals("PayFailed UPMPPay 用户取消了支付", reported.get(2));
	}

	@Test
	public void UnknownOrMissingResultReportsNothing() {
		pay = new UPMPPay(Robolectric.buildActivity(Activity.class).setup().get());
		pay.setOnPayListening(new OnPayListening() {
			@Override
			public void onPayState(PayStateEnum State, PayMethodEnum Method, String PayDetail) {
				reported.add(PayDetail);
			}

			@Override
			public void onSDKCheck(Boolean Result, PayMethodEnum Method, String CheckDetail) {
			}
		});
		// Request code 10 is used without calling Pay. Neither an unknown pay_result nor a
		// cancelled result with no intent reports anything.
		pay.setonActivityResult(10, Activity.RESULT_OK, Result("pending"));
		pay.setonActivityResult(10, Activity.RESULT_CANCELED, null);
		assertEquals(0, reported.size());
	}
}
