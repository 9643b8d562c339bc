/*
 * Reads and writes the UserLoginInfo shared preferences: the logged-in user's token and ID, the
 * server host and port, and the last version name. Each setter commits synchronously.
 */
package services;

import Config.Config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的用户登录信息和服务器地址
 */
public class UserLoginInfo {
	static SharedPreferences GetSP(Context context) {
		return context.getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE);
	}

	/**
	 * 是否有已登录的用户
	 */
	public static boolean UserState(Context context) {
		// An empty UserID, the default when none is saved, counts as logged out.
		return !UserID(context).equals("");
	}

	public static void SetUserLoginInfo(Context context, String UserToken, String UserID) {
		// Both values go in one commit, so they are always saved together.
		GetSP(context).edit().putString("UserToken", UserToken).putString("UserID", UserID).commit();
	}

	public static String UserID(Context context) {
		return GetSP(context).getString("UserID", "");
	}

	public static String UserToken(Context context) {
		return GetSP(context).getString("UserToken", "");
	}

	public static String ServiceIP(Context context) {
		// Config.HOST() when nothing is saved; a value from SetServiceIP overrides it from then
		// on.
		return GetSP(context).getString("ServiceIP", Config.HOST());
	}

	public static void SetServiceIP(Context context, String ServiceIP) {
		GetSP(context).edit().putString("ServiceIP", ServiceIP).commit();
	}

	public static int ServicePort(Context context) {
		// Config.PORT(), 20000, when nothing is saved.
		return GetSP(context).getInt("ServicePort", Config.PORT());
	}

	public static void SetServicePort(Context context, int ServicePort) {
		GetSP(context).edit().putInt("ServicePort", ServicePort).commit();
	}

	public static String OldVersionName(Context context) {
		return GetSP(context).getString("OldVersionName", "");
	}

	public static void SetOldVersionName(Context context, String OldVersionName) {
		GetSP(context).edit().putString("OldVersionName", OldVersionName).commit();
	}
}
