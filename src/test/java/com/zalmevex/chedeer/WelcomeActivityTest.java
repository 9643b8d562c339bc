/*
 * Starts a service logged in as the owner with 0.9 installed, then opens WelcomeActivity and steps
 * the main looper. It checks that the screen binds that service, waits before opening MainActivity
 * and finishing, and that a version update screen follows.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.MainService;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Test
	public void StartBindsServiceLogsInThenOpensMainAndAsksForAnUpdate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		MainService service = AppHost.StartService(AppHost.OWNER, AppHost.OWNER_TOKEN);
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		assertEquals(2, service.Transfer.ConnedState);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Runs the queued main-thread work so that the binding checked next is done.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(service, welcome.m_ServiceManage.bindService);
		// Idling 2900 ms starts nothing, and 100 ms more, 3000 in all, starts MainActivity, which
		// pins the delay between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), AppHost.NextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// the server offers 1.0 to the installed 0.9
		assertEquals(VersionUpdateActivity.class.getName(), AppHost.NextStarted().getComponent().getClassName());
	}
}
