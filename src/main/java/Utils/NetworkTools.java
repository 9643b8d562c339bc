/*
 * Reads the active network from ConnectivityManager, using the context given to the constructor.
 */
package Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络信息
 */
public class NetworkTools {
	Context m_Context = null;

	public NetworkTools(Context context) {
		m_Context = context;
	}

	public NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; isNetworkConnected treats that as not connected.
		return cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
