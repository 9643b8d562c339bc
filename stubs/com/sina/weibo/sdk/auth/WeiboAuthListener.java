// Stand-in for the Weibo SDK: the callbacks of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	public void onComplete(Bundle values);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
