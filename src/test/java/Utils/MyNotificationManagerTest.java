/*
 * Posts notifications through MyNotificationManager's three ShowNotfication forms: by enum type,
 * by that type's int value, and by an explicit id with an Intent. It reads them back from
 * Robolectric's shadow of the system NotificationManager and then checks that clearAll empties it.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalmevex.chedeer.MainActivity;

import CustomClass.NotificationTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationManagerTest {
	@Test
	public void ThreeFormsPostUnderTheAppNameAndClearAllRemovesThem() {
		Application app = RuntimeEnvironment.getApplication();
		MyNotificationManager notifications = new MyNotificationManager(app);
		ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		notifications.ShowNotfication("新询价", "大众 前大灯总成", NotificationTypeEnum.Notification);
		// The enum and its int value lead to the same notification id, so this post replaces the
		// first one and only two remain.
		notifications.ShowNotfication("新询价", "丰田 刹车片", NotificationTypeEnum.Notification.getValue());
		notifications.ShowNotfication("提现", "提现 100.00元", 7, new Intent(app, MainActivity.class));
		assertEquals(2, posted.size());// the same id replaces the notification
		// The notification kept under the enum's value has the second call's text. The ticker is
		// the title argument, while the content title is the app's name and not the title passed.
		Notification byType = posted.getNotification(NotificationTypeEnum.Notification.getValue());
		assertEquals("SpeedParts", shadowOf(byType).getContentTitle().toString());
		assertEquals("丰田 刹车片", shadowOf(byType).getContentText().toString());
		assertEquals("新询价", byType.tickerText.toString());
		// The type-only forms attach no content intent.
		assertNull(byType.contentIntent);
		Notification withIntent = posted.getNotification(7);
		// The explicit-id form wraps the given Intent in a PendingIntent that opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(withIntent.contentIntent).getSavedIntent().getComponent().getClassName());

		notifications.clearAll();
		assertEquals(0, posted.size());
	}
}
