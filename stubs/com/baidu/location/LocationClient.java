// Stand-in for the Baidu location SDK (a device service that cannot be had here): start() hands
// Android's newest last known location (LocationManager) to the registered listeners on the main
// thread; without a known location nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	Context m_Context;
	LocationClientOption m_Option = new LocationClientOption();
	ArrayList<BDLocationListener> m_Listeners = new ArrayList<BDLocationListener>();
	boolean m_Started = false;

	public LocationClient(Context context) {
		m_Context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		m_Listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		m_Listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		m_Option = option;
	}

	/**
	 * This stub reports once per call whatever m_ScanSpan is, whereas the Baidu client keeps
	 * reporting at the scan span when that span is 1000 ms or more.
	 */
	public void start() {
		m_Started = true;
		final Location location = LastKnownLocation();
		if (location == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!m_Started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(m_Listeners)) {
					listener.onReceiveLocation(new BDLocation(location));
				}
			}
		});
	}

	public void stop() {
		m_Started = false;
	}

	Location LastKnownLocation() {
		LocationManager manager = (LocationManager) m_Context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			if (provider.equals(LocationManager.GPS_PROVIDER) && !m_Option.m_OpenGps) {
				continue;
			}
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			} catch (SecurityException e) {
			}
		}
		return newest;
	}
}
