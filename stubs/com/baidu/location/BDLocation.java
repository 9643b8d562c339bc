// Stand-in for the Baidu location SDK (a device service that cannot be had here): one location
// fix, taken from Android's own android.location.Location. No address lookup is made.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
	Location m_Location;

	public BDLocation(Location location) {
		m_Location = location;
	}

	public double getLatitude() {
		return m_Location.getLatitude();
	}

	public double getLongitude() {
		return m_Location.getLongitude();
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m_Location.getTime()));
	}

	/**
	 * Always empty here; the Baidu SDK fills it when an address was requested.
	 */
	public String getAddrStr() {
		return "";
	}

	public String getProvince() {
		return "";
	}

	public String getCity() {
		return "";
	}

	public String getDistrict() {
		return "";
	}

	public String getStreet() {
		return "";
	}
}
