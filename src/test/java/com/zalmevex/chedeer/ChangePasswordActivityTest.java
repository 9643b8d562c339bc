/*
 * Logs in the user whose seeded ID ends in 02 and sets a new password through
 * ChangePasswordActivity. Raw logins from a second client then show the old password refused and
 * the new one accepted. Unequal or empty passwords are turned down on the device, with no request
 * sent.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zalmevex.SpeedParts.R;

import org.bson.BasicBSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import Utils.Tools;
import services.MainService;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
	MainService service;
	ChangePasswordActivity change;

	void Open() throws Exception {
		service = AppHost.StartService("5f0000000000000000000002", "seedtoken-li");
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
	}

	void Type(String password, String again) {
		((EditText) change.findViewById(R.id.edt_password)).setText(password);
		((EditText) change.findViewById(R.id.edt_password_again)).setText(again);
		change.findViewById(R.id.bt_determine_password).performClick();
	}

	/**
	 * The password is sent as its Tools.getMD5 hash, the form this Login request carries.
	 */
	static BasicBSONObject Login(String password) {
		return new BasicBSONObject("Request", "Login").append("PhoneNum", "13800000002").append("Password", Tools.getMD5(password));
	}

	@Test
	public void NewPasswordIsSetAndTheScreenCloses() throws Exception {
		Open();
		Type("654321", "654321");
		AppHost.WaitFor("the screen to close", () -> change.isFinishing());
		// After the change, the old password's login answers Code 1 and the new one's answers Code
		// 0.
		assertEquals(1, AppHost.Request(Login("222222")).get("Code"));
		// a login elsewhere with the new password logs this phone out
		assertEquals(0, AppHost.Request(Login("654321")).get("Code"));
		// The login from the other client ends this session. The app starts a screen, which
		// NextStarted takes off the queue, and its connection state then reaches 2.
		AppHost.WaitFor("the logout", () -> service.Transfer.LoginState == 0);
		AppHost.NextStarted();
		AppHost.WaitFor("the reconnect", () -> service.Transfer.ConnedState == 2);
	}

	@Test
	public void PasswordsMustBeEqualAndNotEmpty() throws Exception {
		Open();
		Type("654321", "654322");
		assertEquals("密码输入有误,请重新输入", AppHost.LatestToast());
		Type("", "");
		assertEquals("密码输入有误,请重新输入", AppHost.LatestToast());
		// m_OpenCount still at 0 and no ChangePassword in Requests show that the check happens
		// before anything is sent.
		assertEquals(0, change.m_Dialog.m_OpenCount);
		assertFalse(AppHost.Server.Requests.contains("ChangePassword"));
	}
}
