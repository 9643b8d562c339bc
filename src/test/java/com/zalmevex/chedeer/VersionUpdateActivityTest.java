/*
 * Checks the screen that offers a new app version. Offered puts an installed version on the
 * package info, starts a service logged in as the owner, opens MainActivity and asks the server
 * with VersionUpdate. It then builds VersionUpdateActivity from the intent that call starts. The
 * tests read its labels and buttons: with 0.9 installed the offer can be declined, while with 0.4
 * it is forced, so cancel is hidden and exit closes the app as well. The download is checked
 * against the file the test server serves.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.MainService;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	MainService service;
	MainActivity main;

	/** The app of the given version asks the server after its start; the update screen it opens. */
	VersionUpdateActivity Offered(String installed) throws Exception {
		// Keeps the package's own version name equal to the version passed to VersionUpdate below.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
		service = AppHost.StartService(AppHost.OWNER, AppHost.OWNER_TOKEN);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.WaitFor("the connection", () -> service.Transfer.ConnedState == 2);
		service.Transfer.VersionUpdate(installed);
		Intent intent = AppHost.NextStarted();
		assertEquals(VersionUpdateActivity.class.getName(), intent.getComponent().getClassName());
		VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
		// Later clicks go through m_ServiceManage, so the screen must be bound to this same
		// service first.
		AppHost.WaitFor("the service", () -> update.m_ServiceManage.bindService == service);
		return update;
	}

	String Text(VersionUpdateActivity update, int id) {
		return ((TextView) update.findViewById(id)).getText().toString();
	}

	@Test
	public void UpdateShowsVersionAndSizeThenDownloadsAndInstalls() throws Exception {
		VersionUpdateActivity update = Offered("0.9");
		assertEquals("1.0", Text(update, R.id.tv_banben));
		assertTrue(Text(update, R.id.tv_neirong).contains("报价可附带照片"));
		File served = new File("stubs/server/SpeedParts-1.0.apk");
		// The size label is the byte count followed by Byte, so a 2048-byte file shows 2048Byte;
		// it is awaited because it is filled in after the screen opens.
		AppHost.WaitFor("the size", () -> Text(update, R.id.tv_daxiao).equals(served.length() + "Byte"));
		// An update that is not forced hides the exit button.
		assertEquals(View.GONE, update.findViewById(R.id.bt_tuichu).getVisibility());

		update.findViewById(R.id.bt_OK).performClick();
		Intent install = AppHost.NextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(Uri.parse(install.getDataString()).getPath());
		// The saved file must match the served one byte for byte, so a partial download fails
		// here.
		assertTrue(Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath())));
		assertTrue(((ProgressBar) update.findViewById(R.id.progressBar1)).getProgress() > 90);
		assertTrue(update.isFinishing());
	}

	@Test
	public void CancelClosesOnlyTheUpdateScreen() throws Exception {
		VersionUpdateActivity update = Offered("0.9");
		update.findViewById(R.id.bt_quxiao).performClick();
		assertTrue(update.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void ForcedUpdateHidesCancelAndExitClosesTheApp() throws Exception {
		VersionUpdateActivity update = Offered("0.4");
		assertEquals(View.GONE, update.findViewById(R.id.bt_quxiao).getVisibility());
		assertEquals(View.VISIBLE, update.findViewById(R.id.tv_tishi).getVisibility());
		update.findViewById(R.id.bt_tuichu).performClick();
		assertTrue(update.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(3, service.Transfer.Send(new services.SocketTransferData(), false));// sending is closed
	}
}
