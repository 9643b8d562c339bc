// Stand-in for the Weibo SDK (a sign-in service that cannot be had here): the token read from the
// values that the sign-in hands back (uid, access_token, expires_in in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	String m_Uid = "";
	String m_Token = "";
	long m_ExpiresTime = 0;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (values != null) {
			token.m_Uid = values.getString("uid", "");
			token.m_Token = values.getString("access_token", "");
			try {
				token.m_ExpiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000;
			} catch (NumberFormatException e) {
				token.m_ExpiresTime = 0;
			}
		}
		return token;
	}

	public boolean isSessionValid() {
		return !m_Token.equals("") && m_ExpiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return m_Uid;
	}

	public String getToken() {
		return m_Token;
	}

	public long getExpiresTime() {
		return m_ExpiresTime;
	}
}
