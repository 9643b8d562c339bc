/*
 * Checks MainService's session against the test server. It covers logging the stored user in again
 * after every reconnect, a forced logout when the same account logs in elsewhere, and failing the
 * waiting request when the connection drops. It also covers shutdown on destroy and the user
 * folder layout. Each test starts the service through AppHost and waits on the transfer's
 * ConnedState and LoginState, which change on the service's own threads.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.zalmevex.SpeedParts.R;
import com.zalmevex.chedeer.AppHost;
import com.zalmevex.chedeer.ChangePasswordActivity;
import com.zalmevex.chedeer.UserLoginActivity;

import CustomClass.NotificationTypeEnum;

import org.bson.BasicBSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void EveryReconnectLogsTheStoredUserInAgain() throws Exception {
		MainService service = AppHost.StartService(AppHost.OWNER, AppHost.OWNER_TOKEN);
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		service.Transfer.socket.close();// the network drops the connection
		// LoginState 1 follows the drop; the service then reconnects and logs in again without any
		// help from the test.
		AppHost.WaitFor("the lost connection", () -> service.Transfer.LoginState == 1);
		AppHost.WaitFor("auto-login after the reconnect", () -> service.Transfer.LoginState == 3);
		assertEquals(AppHost.OWNER, UserLoginInfo.UserID(app));
	}

	@Test
	public void LoginElsewhereLogsOutClearsNotificationsAndOpensLogin() throws Exception {
		MainService service = AppHost.StartService("5f0000000000000000000005", "seedtoken-sun");
		Robolectric.buildActivity(ChangePasswordActivity.class).setup();
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		service.m_MyNotificationManager.ShowNotfication("新询价", "大众 前大灯", NotificationTypeEnum.Notification);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		// the same user logs in on another device
		AppHost.Request(new BasicBSONObject("Request", "Login").append("RID", 1).append("PhoneNum", "13800000005")
				.append("Password", "e14fcd72fc01736928c70c08a0328de5"));
		// After a login elsewhere the state goes to 0, not to 1 as after a plain drop, and the
		// service still connects again afterwards.
		AppHost.WaitFor("the logout", () -> service.Transfer.LoginState == 0);
		assertEquals("", UserLoginInfo.UserID(app));
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(UserLoginActivity.class.getName(), AppHost.NextStarted().getComponent().getClassName());
		assertEquals("您的账号已在其他设备登录", AppHost.LatestToast());
		AppHost.WaitFor("the reconnect", () -> service.Transfer.ConnedState == 2);
	}

	@Test
	public void LostConnectionFailsTheWaitingRequestAndTellsTheUser() throws Exception {
		// A Peer is a server this test controls, so it can drop the connection while a request is
		// waiting.
		AppHost.Peer peer = new AppHost.Peer();
		MainService service = AppHost.StartService("", "", peer.Port());
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		AppHost.WaitFor("the connection", () -> service.Transfer.ConnedState == 2);
		((EditText) login.findViewById(R.id.et_phone_num)).setText("13800000003");
		login.findViewById(R.id.bt_code).performClick();
		AppHost.WaitFor("the request to be sent", () -> service.Transfer.NoResultDataList.size() == 1);
		SocketTransferData waiting = service.Transfer.NoResultDataList.get(0);
		// A request that was sent but not yet answered waits in NoResultDataList with DisposeState
		// 2.
		assertEquals(2, waiting.DisposeState);

		peer.Drop();
		AppHost.WaitFor("the user to be told", () -> "未连接服务器".equals(AppHost.LatestToast()));
		// The drop moves the waiting request to DisposeState 4 with the code below, and it leaves
		// no wait dialog open on the screen.
		assertEquals(4, waiting.DisposeState);
		assertEquals(0x03000004, waiting.GetCode());
		assertEquals(0, login.m_Dialog.m_OpenCount);
		AppHost.WaitFor("the way back to the server", () -> service.Transfer.ConnedState == 2);
	}

	@Test
	public void DestroyedServiceClosesItsConnectionAndEndsItsThreads() throws Exception {
		MainService service = AppHost.StartService(AppHost.OWNER, AppHost.OWNER_TOKEN);
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		// The thread is taken before onDestroy so that it can still be joined after the transfer
		// shuts down.
		Thread reader = service.Transfer.resultThread;
		service.onDestroy();
		assertTrue(service.Transfer.socket.isClosed());
		// Waits up to 5 s for the reader thread to end before checking it.
		reader.join(5000);
		assertFalse(reader.isAlive());
		// The connectivity receiver must be unregistered as well.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	@Test
	public void UsersFoldersKeepTheDownloadFolderUnderTheAppFolder() throws Exception {
		MainService service = AppHost.StartService("", "");
		service.m_FPManage.Init(AppHost.OWNER);
		// Init with the owner's id still leaves DownloadPath directly in the app folder.
		assertEquals(FPManage.GetAppPath() + "/DownloadPath", service.m_FPManage.DownloadPath);
	}
}
