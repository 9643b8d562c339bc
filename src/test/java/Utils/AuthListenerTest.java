/*
 * Feeds AuthListener.onComplete the bundle an authorization callback delivers. It then checks the
 * session kept in shareClass.mAccessToken and the token saved in the activity's token preferences.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalmevex.chedeer.AppHost;
import com.zalmevex.chedeer.CallUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthListenerTest {
	/**
	 * Builds the callback bundle with a fixed uid and the given token and expiry, all as strings.
	 */
	static Bundle Values(String token, String expiresIn) {
		Bundle values = new Bundle();
		values.putString("uid", "1234567890");
		values.putString("access_token", token);
		values.putString("expires_in", expiresIn);
		return values;
	}

	@Test
	public void ValidTokenIsKeptAndStoredInvalidOneIsNotStored() throws Exception {
		AppHost.StartService("", "");
		// The preferences are read through a running activity's context in mode 0, which is
		// private mode.
		Activity front = Robolectric.buildActivity(CallUpActivity.class).setup().get();
		SharedPreferences stored = front.getSharedPreferences("WeiboAccessToken", 0);

		new AuthListener().onComplete(Values("2.00abcdef", "3600"));
		assertTrue(shareClass.mAccessToken.isSessionValid());
		assertEquals("2.00abcdef", stored.getString("access_token", ""));
		assertEquals("1234567890", stored.getString("uid", ""));

		// An expiry of 0 makes the session invalid, and the saved token stays the valid one from
		// before. Only a valid token is written.
		new AuthListener().onComplete(Values("2.00expired", "0"));
		assertFalse(shareClass.mAccessToken.isSessionValid());
		assertEquals("2.00abcdef", stored.getString("access_token", ""));
	}
}
