/*
 * Tests for the server address settings, opened from the login screen. Saving stores the host and
 * port through UserLoginInfo, and a service started later connects to the stored address. A port
 * out of range is refused, and an empty port is stored as -1 and shown as an empty field.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalmevex.SpeedParts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.MainService;
import services.UserLoginInfo;

@RunWith(RobolectricTestRunner.class)
public class SetServerInfoActivityTest {
	/**
	 * Context used to read back what UserLoginInfo stored.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Opens the settings the way a user does, with the login screen's button, and builds the
	 * screen from the intent that was started.
	 */
	SetServerInfoActivity OpenFromLogin() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.bt_set_service_info).performClick();
		Intent intent = AppHost.NextStarted();
		assertEquals(SetServerInfoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SetServerInfoActivity.class, intent).setup().get();
	}

	@Test
	public void SavedAddressIsShownAndTheNextConnectUsesTheNewOne() throws Exception {
		AppHost.StartService("", "");
		SetServerInfoActivity settings = OpenFromLogin();
		EditText host = settings.findViewById(R.id.txt_host);
		EditText port = settings.findViewById(R.id.txt_port);
		// Shows the stored host and the test server's port.
		assertEquals("127.0.0.1", host.getText().toString());
		assertEquals(String.valueOf(AppHost.Server().Port()), port.getText().toString());

		AppHost.Peer peer = new AppHost.Peer();
		// Points the port at a fresh peer so the next connection can be seen.
		port.setText(String.valueOf(peer.Port()));
		settings.findViewById(R.id.bt_OK).performClick();
		assertTrue(settings.isFinishing());
		// The port is stored as soon as OK is pressed, before any reconnect.
		assertEquals(peer.Port(), UserLoginInfo.ServicePort(app));

		// A newly set up service reads the stored port and connects to the peer.
		MainService restarted = Robolectric.setupService(MainService.class);
		AppHost.WaitFor("the connection to the saved address", () -> peer.Client != null);
		peer.Drop();
		// After the peer drops, the test waits for the state to leave its connected value and then
		// regain it.
		AppHost.WaitFor("the connection to drop", () -> restarted.Transfer.ConnedState != 2);
		AppHost.WaitFor("the way back to the server", () -> restarted.Transfer.ConnedState == 2);
	}

	@Test
	public void PortOutOfRangeIsRefusedAndEmptyPortIsStoredAsMinusOne() throws Exception {
		AppHost.StartService("", "");
		SetServerInfoActivity settings = OpenFromLogin();
		((EditText) settings.findViewById(R.id.txt_port)).setText("99999999999");
		settings.findViewById(R.id.bt_OK).performClick();
		assertEquals("端口不正确", AppHost.LatestToast());
		assertFalse(settings.isFinishing());
		assertEquals(AppHost.Server().Port(), UserLoginInfo.ServicePort(app));

		((EditText) settings.findViewById(R.id.txt_port)).setText("");
		settings.findViewById(R.id.bt_OK).performClick();
		// An empty port is stored as -1.
		assertEquals(-1, UserLoginInfo.ServicePort(app));

		SetServerInfoActivity again = Robolectric.buildActivity(SetServerInfoActivity.class).setup().get();
		// A stored -1 is shown as an empty field.
		assertEquals("", ((EditText) again.findViewById(R.id.txt_port)).getText().toString());
		// Puts the test server's port back in storage.
		UserLoginInfo.SetServicePort(app, AppHost.Server().Port());
	}
}
