package com.zalmevex.chedeer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.SpeedParts.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.bson.BSON;
import org.bson.BSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
		return StartService(UserID, UserToken, Server().Port());
	}

	public static MainService StartService(String UserID, String UserToken, int Port) throws IOException {
		Server().Load();
		Application app = RuntimeEnvironment.getApplication();
		MyActivityManager.getInstance().clear();
		UserLoginInfo.SetServiceIP(app, "127.0.0.1");
		UserLoginInfo.SetServicePort(app, Port);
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

	/** The text of the latest toast, plain or in the app's toast layout. */
	public static String LatestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.text) != null) {
			return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** One request from another device straight to the server; returns the reply. */
	public static BSONObject Request(BSONObject request) throws IOException {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Server().Port())) {
			socket.getOutputStream().write(BSON.encode(request));
			return StubServer.Read(socket.getInputStream());
		}
	}

	/** A peer on this machine that takes the app's connection and reads its first request, so that a test can drop it. */
	public static class Peer extends Thread {
		final ServerSocket m_Socket;
		public volatile Socket Client;
		public volatile BSONObject Request;

		public Peer() throws IOException {
			m_Socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			setDaemon(true);
			start();
		}

		public int Port() {
			return m_Socket.getLocalPort();
		}

		@Override
		public void run() {
			try {
				Client = m_Socket.accept();
				Request = StubServer.Read(Client.getInputStream());
			} catch (IOException e) {
			}
		}

		/** Points the app back at the stand-in server, then drops the connection and stops listening. */
		public void Drop() throws IOException {
			UserLoginInfo.SetServicePort(RuntimeEnvironment.getApplication(), Server().Port());
			Client.close();
			m_Socket.close();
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
