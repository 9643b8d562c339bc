/*
 * Drives UserLoginActivity under Robolectric against a running MainService and the AppHost test
 * server, then checks toasts, server dialogs, the stored user and started screens. Every test
 * calls Open first: it starts the service, builds the screen, and waits for ConnedState 2 so that
 * clicks can reach the server. Type fills the phone and password fields before a button is
 * clicked. Server answers arrive asynchronously, so each outcome is awaited with AppHost.WaitFor
 * rather than asserted at once.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalmevex.SpeedParts.R;

import org.bson.BasicBSONObject;
import org.bson.types.ObjectId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import services.MainService;
import services.UserLoginInfo;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	MainService service;
	UserLoginActivity login;

	void Open() throws Exception {
		// Started with an empty user id and token, so any user id seen later comes from the
		// screen's own login.
		service = AppHost.StartService("", "");
		login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		AppHost.WaitFor("the connection", () -> service.Transfer.ConnedState == 2);
	}

	void Type(String phone, String password) {
		((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
	}

	@Test
	public void PasswordLoginStoresTheUserAndCloses() throws Exception {
		Open();
		Type("13800000003", "333333");
		login.findViewById(R.id.bt_login).performClick();
		// Finishing signals that the login answer was handled, so the stored-user checks below
		// only run after it.
		AppHost.WaitFor("the screen to close", () -> login.isFinishing());
		assertEquals("5f0000000000000000000003", UserLoginInfo.UserID(app));
		// the stored token is the one the server gave
		assertEquals(0, AppHost.Request(new BasicBSONObject("Request", "AutoLogin").append("UToken", UserLoginInfo.UserToken(app))
				.append("UserID", new ObjectId(UserLoginInfo.UserID(app)))).get("Code"));
		// This is the same LoginState the other tests wait on for a finished auto-login.
		assertEquals(3, service.Transfer.LoginState);
	}

	@Test
	public void EmptyPhoneOrPasswordIsToldAndNothingIsSent() throws Exception {
		Open();
		Type("", "333333");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入手机号", AppHost.LatestToast());
		// The code button checks the phone the same way the login button does, with the same
		// message.
		login.findViewById(R.id.bt_code).performClick();
		assertEquals("请输入手机号", AppHost.LatestToast());
		Type("13800000003", "");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码或验证码", AppHost.LatestToast());
		// An m_Dialog that was never opened is how this test tells that none of the three clicks
		// sent a request.
		assertEquals(0, login.m_Dialog.m_OpenCount);
		assertFalse(login.isFinishing());
	}

	@Test
	public void WrongPasswordIsToldAndItsDialogAsksForACode() throws Exception {
		Open();
		Type("13800000003", "wrong1");
		login.findViewById(R.id.bt_login).performClick();
		// The refusal comes back from the server, so it is awaited rather than read at once.
		AppHost.WaitFor("the refusal", () -> "手机号或密码错误".equals(AppHost.LatestToast()));
		// A refused login leaves the stored user id empty.
		assertEquals("", UserLoginInfo.UserID(app));
		assertFalse(login.isFinishing());

		// the server's dialog: its right button sends GetIdentifyCode for the phone
		AppHost.WaitFor("the server's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.WaitFor("a code for the phone", () -> AppHost.Server.Codes.containsKey("13800000003"));
	}

	@Test
	public void UnregisteredPhoneDialogDialsTheServiceOrOpensItsPage() throws Exception {
		Open();
		Type("13900000000", "");
		login.findViewById(R.id.bt_code).performClick();
		// Awaiting the dialog means the server's answer has been handled, so the toast can be read
		// at once.
		AppHost.WaitFor("the server's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该手机号尚未注册", AppHost.LatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent call = AppHost.NextStarted();
		assertEquals(CallUpActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("4008001234", call.getStringExtra("PhoneNumber"));

		// Without the reset, the wait below would see the first dialog and pass before the second
		// request is answered.
		ShadowAlertDialog.reset();
		login.findViewById(R.id.bt_code).performClick();
		AppHost.WaitFor("the server's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent page = AppHost.NextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.speedparts.example/join", page.getDataString());
		assertTrue(AppHost.Server().Codes.isEmpty());
	}
}
