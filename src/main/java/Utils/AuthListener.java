/*
 * Receives the Weibo OAuth callbacks. On completion it parses a token from the returned Bundle
 * into shareClass.mAccessToken and saves it through shareClass.writeAccessToken, but only when the
 * session is valid. Cancellation does nothing, and errors are only logged.
 */
package Utils;

import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class AuthListener implements WeiboAuthListener {

	@Override
	public void onComplete(Bundle values) {
		Log.i("111","getToken");
		shareClass.mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		Log.i("1111", "values"+values.toString());
		if (shareClass.mAccessToken.isSessionValid()) {
			// 保存 Token
			shareClass.writeAccessToken();
			Log.d("wb", "login1");
		} else {
			values.getString("code");
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.d("wb", e.getMessage());
	}

}
