// Stand-in for the Baidu location SDK: the options of a location request. Only the GPS choice
// changes what the stand-in client does.
package com.baidu.location;

public class LocationClientOption {
	boolean m_OpenGps = false;
	String m_CoorType = "";
	int m_Priority = 0;
	String m_AddrType = "";
	int m_ScanSpan = 0;

	public void setOpenGps(boolean openGps) {
		m_OpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		m_CoorType = coorType;
	}

	public void setPriority(int priority) {
		m_Priority = priority;
	}

	public void setAddrType(String addrType) {
		m_AddrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		m_ScanSpan = scanSpan;
	}
}
