/*
 * Sets up the app for tests. One StubServer per test process is loaded from a seed file and
 * reloaded before each service start. The stored server address and login are pointed at it, and
 * MainService is created through Robolectric and registered so that binding to it returns that
 * same instance. Tests then run the main looper with WaitFor while replies arrive on socket
 * threads, read toasts with LatestToast, act as a second client with Request, and use Peer to
 * accept and later drop the app's connection.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.SpeedParts.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.bson.BSON;
import org.bson.BSONObject;
import org.bson.types.ObjectId;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import Utils.FileUtil;
import server.StubServer;
import services.MainService;
import services.MyActivityManager;
import services.UserLoginInfo;

/**
 * The app's host in the tests: the stand-in server (one for the whole run, its state reloaded for
 * each test), the settings pointing at it, and MainService created as the system creates it.
 */
public class AppHost {
	/**
	 * The seeded user ID and token that OpenMain logs in with.
	 */
	public static final String OWNER = "5f0000000000000000000001";
	public static final String OWNER_TOKEN = "seedtoken-zhang";
	/**
	 * Created on the first Server() call and kept for the whole run. Tests read its Requests
	 * directly, which only works once a StartService call has created it.
	 */
	static StubServer Server;

	public static StubServer Server() throws IOException {
		if (Server == null) {
			Server = new StubServer(new File("stubs/server/seed.json"));
			// Port 0 lets the system choose a free port, which Port() then reports.
			Server.Start(0);
		}
		return Server;
	}

	/** Starts MainService with the settings at this machine's server and the given stored user ("" for none). */
	public static MainService StartService(String UserID, String UserToken) throws IOException {
		return StartService(UserID, UserToken, Server().Port());
	}

	public static MainService StartService(String UserID, String UserToken, int Port) throws IOException {
		// Reloading the seed first gives each test the same server data, whatever earlier tests
		// changed.
		Server().Load();
		Application app = RuntimeEnvironment.getApplication();
		// a phone with its storage mounted, and a fresh process: no screens, no bound service, the
		// first merchant chosen (the list stays: screens of earlier tests still draw from it), nothing cached
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyActivityManager.getInstance().clear();
		NewBaseActivity.ServiceManage.bindService = null;
		MainActivity.myMerchantItem.setIndex(0);
		// Deletes the files one level deep in the cache folder. listFiles gives null when the
		// folder is missing, and the loop condition allows for that.
		File[] cached = new File(FileUtil.cachePath).listFiles();
		for (int n = 0; cached != null && n < cached.length; n++) {
			cached[n].delete();
		}
		UserLoginInfo.SetServiceIP(app, "127.0.0.1");
		UserLoginInfo.SetServicePort(app, Port);
		// The token comes before the ID here; empty strings mean no stored user.
		UserLoginInfo.SetUserLoginInfo(app, UserToken, UserID);
		MainService service = Robolectric.setupService(MainService.class);
		// The binder is registered on the shadow application, so a screen that binds to
		// MainService gets this instance rather than a new one.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
				service.onBind(new Intent(app, MainService.class)));
		return service;
	}

	/** The owner, logged in, on the main screen with its merchants, quote requests and their first photos loaded. */
	public static ActivityController<MainActivity> OpenMain() throws IOException {
		MainService service = StartService(OWNER, OWNER_TOKEN);
		WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.lst_baojia);
		// getCount includes the header views, so a count above them means at least one quote
		// request row has arrived.
		WaitFor("the quote requests", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		// Returns only once both photos are in the file cache, so that later checks do not race
		// images still arriving.
		WaitFor("the first photos", () -> FileUtil.getCache(new ObjectId("5f00000000000000000000f1")) != null
				&& FileUtil.getCache(new ObjectId("5f00000000000000000000f3")) != null);
		return controller;
	}

	/**
	 * Runs the main looper, its clock going on with real time, until the condition holds; replies
	 * come in on SocketTransfer's threads.
	 */
	public static void WaitFor(String what, BooleanSupplier condition) {
		// Allows 30 seconds of real time. Each round advances the looper's clock by 20 ms, checks
		// the condition, then sleeps 20 ms so socket threads can post their replies.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Interruption is rethrown as IllegalStateException, so WaitFor declares no
				// checked exception.
				throw new IllegalStateException(e);
			}
		}
	}

	/** The text of the latest toast, plain or in the app's toast layout. */
	public static String LatestToast() {
		Toast toast = ShadowToast.getLatestToast();
		// Toasts built with the app's layout keep their text in the view with id text. Any other
		// toast falls back to ShadowToast's text.
		if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.text) != null) {
			return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Requests from another device straight to the server, on one connection; returns the last reply. */
	public static BSONObject Request(BSONObject... requests) throws IOException {
		// Each request is written as BSON and its reply is read before the next one is sent, all
		// over one socket. With no requests the method returns null.
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Server().Port())) {
			BSONObject reply = null;
			for (BSONObject request : requests) {
				socket.getOutputStream().write(BSON.encode(request));
				reply = StubServer.Read(socket.getInputStream());
			}
			return reply;
		}
	}

	/** A peer on this machine that takes the app's connection and reads its first request, so that a test can drop it. */
	public static class Peer extends Thread {
		final ServerSocket m_Socket;
		/**
		 * Volatile because run sets these fields on the peer's thread while the test reads them on
		 * its own thread.
		 */
		public volatile Socket Client;
		public volatile BSONObject Request;

		public Peer() throws IOException {
			// Listens on loopback only, on a free port, with a backlog of 5.
			m_Socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			// A daemon thread, so a peer that never gets a connection does not keep the JVM
			// running.
			setDaemon(true);
			start();
		}

		public int Port() {
			return m_Socket.getLocalPort();
		}

		@Override
		public void run() {
			try {
				// Accepts only one connection and reads only one request. An IOException, such as
				// the socket closing, simply ends the thread.
				Client = m_Socket.accept();
				Request = StubServer.Read(Client.getInputStream());
			} catch (IOException e) {
			}
		}

		/** Points the app back at the stand-in server, then drops the connection and stops listening. */
		public void Drop() throws IOException {
			// The port is switched back before closing, so the app's reconnect goes to the server
			// and not to this socket.
			UserLoginInfo.SetServicePort(RuntimeEnvironment.getApplication(), Server().Port());
			Client.close();
			m_Socket.close();
		}
	}

	/** The next activity the app started, once it has started one. */
	public static Intent NextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		// The array lets the lambda hand the intent back. getNextStartedActivity takes the intent
		// off the queue, so successive calls return successive starts.
		WaitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
