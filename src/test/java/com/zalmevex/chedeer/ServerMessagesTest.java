/*
 * Tests for messages the server sends on its own. A login by code brings a toast, a notification
 * of a login on a new device and a dialog offering to set a password, and that dialog's button
 * opens the change-password screen. Two pushes sent back to back must each show their own toast.
 * The second test points the service at an AppHost.Peer socket, so it can write raw BSON documents
 * to the client.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import org.bson.BSON;
import org.bson.BasicBSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import services.MainService;

@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {
	@Test
	public void CodeLoginBringsToastNotificationAndADialogWhoseButtonOpensChangePassword() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Empty credentials, so the login happens through the screen.
		MainService service = AppHost.StartService("", "");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		AppHost.WaitFor("the connection", () -> service.Transfer.ConnedState == 2);
		((EditText) login.findViewById(R.id.et_phone_num)).setText("13800000004");
		login.findViewById(R.id.bt_code).performClick();
		// The server keeps each phone's code, and the test reads it back as the password.
		AppHost.WaitFor("the code", () -> AppHost.Server.Codes.containsKey("13800000004"));
		((EditText) login.findViewById(R.id.et_password)).setText(AppHost.Server.Codes.get("13800000004"));
		login.findViewById(R.id.bt_login).performClick();
		// The dialog is the last of the three effects to check for. The toast and the notification
		// are then checked right after it.
		AppHost.WaitFor("the server's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals("登录成功", AppHost.LatestToast());
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("设置密码", dialog.getTitle().toString());
		assertEquals("您使用验证码登录，是否设置登录密码？", dialog.getMessage().toString());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notify = shadowOf(manager).getAllNotifications().get(0);
		// Inflates the notification's custom RemoteViews so its text can be read.
		View shown = notify.contentView.apply(app, null);
		assertTrue(((TextView) shown.findViewById(R.id.text_content)).getText().toString().contains("在新设备登录"));
		// Tapping the notification opens the main screen.
		assertEquals(MainActivity.class.getName(), shadowOf(notify.contentIntent).getSavedIntent().getComponent().getClassName());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), AppHost.NextStarted().getComponent().getClassName());
	}

	@Test
	public void TwoPushesInARowEachShowTheirOwnToast() throws Exception {
		AppHost.Peer peer = new AppHost.Peer();
		// The service connects to the peer's port instead of the test server.
		MainService service = AppHost.StartService("", "", peer.Port());
		Robolectric.buildActivity(UserLoginActivity.class).setup();
		AppHost.WaitFor("the connection", () -> service.Transfer.ConnedState == 2 && peer.Client != null);
		// The two documents are written with no pause between them, so they may arrive in a single
		// read. The client must split them apart.
		peer.Client.getOutputStream().write(BSON.encode(new BasicBSONObject("Toast", "新询价")));
		peer.Client.getOutputStream().write(BSON.encode(new BasicBSONObject("Toast", "提现已到账")));
		Thread.sleep(1000);// both are read before the main thread runs again
		// Runs both posted toasts. showedToast searches all shown toasts, not only the latest.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("新询价"));
		assertTrue(ShadowToast.showedToast("提现已到账"));
		// Closes the peer's socket when the test ends.
		peer.Drop();
	}
}
