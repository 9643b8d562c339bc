// Stand-in for the Baidu map SDK (navigation needs the map app, which is not here): app
// navigation is handed to an installed map app by a view intent, else it throws; the web
// navigation and the app download open view intents for the browser.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
	static final String MAP_APP = "com.baidu.BaiduMap";

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		if (context.getPackageManager().getLaunchIntentForPackage(MAP_APP) == null) {
			throw new BaiduMapAppNotSupportNaviException("map app not installed");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/navi?location=" + Point(para.endPoint)));
		intent.setPackage(MAP_APP);
		Open(intent, context);
	}

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		Open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?origin=" + Point(para.startPoint)
				+ "&destination=" + Point(para.endPoint) + "&mode=driving&output=html")), context);
	}

	public static void getLatestBaiduMapApp(Context context) {
		Open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MAP_APP)), context);
	}

	static String Point(LatLng point) {
		return point == null ? "" : point.latitude + "," + point.longitude;
	}

	static void Open(Intent intent, Context context) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
