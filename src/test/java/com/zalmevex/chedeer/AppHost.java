package com.zalmevex.chedeer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import services.MainService;
import services.MyActivityManager;
import services.UserLoginInfo;

/**
 * The app's host in the tests: the stand-in server (one for the whole run, its state reloaded for
 * each test), the settings pointing at it, and MainService created as the system creates it.
 */
public class AppHost {
	public static final String OWNER = "5f0000000000000000000001";
	public static final String OWNER_TOKEN = "seedtoken-zhang";
	static StubServer Server;

	public static StubServer Server() throws IOException {
		if (Server == null) {
			Server = new StubServer(new File("stubs/server/seed.json"));
			Server.Start(0);
		}
		return Server;
	}

	/** Starts MainService with the settings at this machine's server and the given stored user ("" for none). */
	public static MainService StartService(String UserID, String UserToken) throws IOException {
		Server().Load();
		Application app = RuntimeEnvironment.getApplication();
		MyActivityManager.getInstance().clear();
		UserLoginInfo.SetServiceIP(app, "127.0.0.1");
		UserLoginInfo.SetServicePort(app, Server.Port());
		UserLoginInfo.SetUserLoginInfo(app, UserToken, UserID);
		MainService service = Robolectric.setupService(MainService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
				service.onBind(new Intent(app, MainService.class)));
		return service;
	}

	/** Runs the main looper until the condition holds; replies come in on SocketTransfer's threads. */
	public static void WaitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The next activity the app started, once it has started one. */
	public static Intent NextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		WaitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
