/*
 * Keeps the Weibo access token in a static field and saves its uid, token and expiry to the
 * WeiboAccessToken preferences, using the top open screen as context.
 */
package Utils;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import services.MyActivityManager;

/**
 * 微博授权的Token
 */
public class shareClass {
	public static Oauth2AccessToken mAccessToken = null;

	/**
	 * 保存到程序的设置中
	 */
	public static void writeAccessToken() {
		Activity activity = MyActivityManager.getInstance().get();
		// Nothing is written when no screen is open or no token is set.
		if (activity == null || mAccessToken == null) {
			return;
		}
		activity.getSharedPreferences("WeiboAccessToken", Context.MODE_PRIVATE).edit()
				.putString("uid", mAccessToken.getUid())
				.putString("access_token", mAccessToken.getToken())
				.putLong("expires_time", mAccessToken.getExpiresTime()).commit();
	}
}
