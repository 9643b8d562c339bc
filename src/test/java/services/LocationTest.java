/*
 * Checks how MainService gets, keeps and reports the phone's location. Here puts a
 * network-provider fix into Robolectric's LocationManager, which the LocationClient stub reads
 * when it is started. Sent builds a GetIdentifyCode request, sends it, and reads back the Location
 * that the send attached under LocationInfo. The first test follows a fix into preferences, an app
 * broadcast and outgoing requests. The second restarts the service after the phone has moved and
 * checks that the saved fix is used until a new one replaces it.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import com.zalmevex.chedeer.AppHost;

import CustomClass.BroadcastTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.bson.BSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	Application app = RuntimeEnvironment.getApplication();

	/** The phone knows where it is. */
	void Here(double lat, double lon) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Stamping the current time makes this the newest fix that the stub client can pick.
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	/** Where the app says it is in a request it sends now. */
	static BSONObject Sent(MainService service) {
		SocketTransferData data = DataRequest.GetIdentifyCode("13800000003");
		service.Transfer.Send(data, false);
		// The location is read back from the request object itself, so Send must have filled
		// LocationInfo into SendData.
		return (BSONObject) ((BSONObject) data.SendData.get("LocationInfo")).get("Location");
	}

	@Test
	public void FixIsSavedBroadcastAndSentWithRequests() throws Exception {
		Here(31.2304, 121.4737);
		List<Intent> broadcasts = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Other types sent on this action are ignored, so index 0 below is the location
				// report.
				if (intent.getIntExtra("type", 0) == BroadcastTypeEnum.LocationListener.getValue()) {
					broadcasts.add(intent);
				}
			}
		}, new IntentFilter("com.memecultures.amazing.broadcast.networdstate"));
		MainService service = AppHost.StartService(AppHost.OWNER, AppHost.OWNER_TOKEN);
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);// its request starts the location
		// The fix reaches the service through a posted callback, so it is awaited rather than read
		// at once.
		AppHost.WaitFor("the fix", () -> service.m_LocationInfoItem.get_LocationItem() != null
				&& service.m_LocationInfoItem.get_LocationItem().get_Lat() == 31.2304);
		// The fix is saved as latitude;longitude under LocationItem in the LocationInfo
		// preferences.
		assertEquals("31.2304;121.4737", app.getSharedPreferences("LocationInfo", 0).getString("LocationItem", ""));
		assertEquals("31.2304;121.4737", broadcasts.get(0).getStringExtra("LocationItem"));
		assertEquals(app.getPackageName(), broadcasts.get(0).getPackage());// only this app hears it
		BSONObject sent = Sent(service);
		assertEquals(121.4737, (Double) sent.get("Lon"), 0);
		assertEquals(31.2304, (Double) sent.get("Lat"), 0);
	}

	@Test
	public void SavedFixSurvivesARestartAndAStaleFixStartsANewOne() throws Exception {
		Here(31.2304, 121.4737);
		MainService service = AppHost.StartService(AppHost.OWNER, AppHost.OWNER_TOKEN);
		AppHost.WaitFor("the fix", () -> service.m_LocationInfoItem.get_LocationItem() != null);

		// the app starts again, the phone has moved since
		Here(31.2400, 121.5000);
		MainService restarted = Robolectric.setupService(MainService.class);
		// The new service reads the saved fix when it is created, before any new location comes
		// in.
		assertEquals(31.2304, restarted.m_LocationInfoItem.get_LocationItem().get_Lat(), 0);
		AppHost.WaitFor("the connection", () -> restarted.Transfer.ConnedState == 2);
		assertEquals(31.2304, (Double) Sent(restarted).get("Lat"), 0);
		// The restored fix counts as invalid, which is what leads to the new fix awaited next.
		assertTrue(restarted.m_LocationInfoItem.IsLocationInvalid());
		AppHost.WaitFor("a new fix", () -> restarted.m_LocationInfoItem.get_LocationItem().get_Lat() == 31.2400);
		assertEquals(121.5000, (Double) Sent(restarted).get("Lon"), 0);
	}
}
