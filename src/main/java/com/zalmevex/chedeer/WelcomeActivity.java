/*
 * Splash screen that waits for the background service to bind, then asks it to open the main
 * screen after 3000 ms; connection changes and received data need no handling here.
 */
package com.zalmevex.chedeer;

import android.os.Bundle;

import com.zalmevex.SpeedParts.R;

import services.MainService;
import services.SocketTransferData;

public class WelcomeActivity extends NewBaseActivity {
	boolean isGo = true;
	boolean isLoadData = false;
	int n = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_welcome);
		super.onCreate(savedInstanceState);

	}

	@Override
	void onServiceBindSucceedEvent(MainService service) {
		m_ServiceManage.bindService.gotoMain(this, 3000);
		super.onServiceBindSucceedEvent(service);
	}

	@Override
	void onChangeConnedStateEvent(int ConnedState, Object object) {

	}

	@Override
	void onReceiveDataEvent(SocketTransferData data) {

		super.onReceiveDataEvent(data);
	}

}
