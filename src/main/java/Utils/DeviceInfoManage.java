/*
 * Reads the app version and device identity through an Android Context. getDeviceInfo gathers the
 * model, a fixed "Android" OS tag, the version from getVersionName, the Settings.Secure android_id
 * and the locale language into one BasicDBObject.
 */
package Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.mongodb.BasicDBObject;

import org.bson.BSONObject;

public class DeviceInfoManage {

	/**
	 * If the package lookup throws NameNotFoundException, the exception is printed and "" is
	 * returned, so "Ver" can be empty.
	 */
	public final static String getVersionName(Context _context) {
		String version = "";
		PackageManager packageManager = _context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(_context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return version;
	}
	
	/**
	 * The result is a fixed label, two spaces, "V ", then versionName. If the lookup fails, the
	 * result is "".
	 */
	public final static String getVersionAndName(Context _context) {
		String versionName = "";
		try {
			PackageManager packageManager = _context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					_context.getPackageName(), 0);

			versionName = "SpeedParts";
			versionName = versionName + "  V " + packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	public final static BSONObject getDeviceInfo(Context _context)
	{
		BSONObject deviceinfo = new BasicDBObject(); 
		deviceinfo.put("DeviceName", Build.MODEL);
		deviceinfo.put("OS", "Android");
		deviceinfo.put("Ver", getVersionName(_context));
		deviceinfo.put("DeviceID", Settings.Secure.getString(_context.getContentResolver(),"android_id"));
		deviceinfo.put("Language",  _context.getResources().getConfiguration().locale.getLanguage());
		return deviceinfo;
	}
}
