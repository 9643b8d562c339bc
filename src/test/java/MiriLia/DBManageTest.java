/*
 * Runs the local database wrapper with a context from a freshly started MainService that has no
 * stored user. One test inserts, finds and deletes notification rows, and the other does the same
 * for favourite-merchant rows. Both check what happens on duplicate and null input.
 */
package MiriLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Config.LocationItem;
import Config.MerchantItem;
import Config.NotificationItem;

import com.zalmevex.chedeer.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBManageTest {
	@Test
	public void NotificationsAreStoredOnceFoundAndDeleted() throws Exception {
		DBManage store = new DBManage(AppHost.StartService("", ""));
		// Init runs with the same ID as AppHost.OWNER before either table is touched.
		store.Init("5f0000000000000000000001");
		NotificationItem notice = new NotificationItem("n1", "新询价", "大众 前大灯总成", "", "", "", 1000L);
		store.NotificationManage.Inster(notice);
		store.NotificationManage.Inster(notice);// received twice, kept once
		// This ID holds a single quote, and ExistID below still finds it.
		store.NotificationManage.Inster(new NotificationItem("n'2", "提现", "提现 100.00元", "", "", "", 2000L));
		assertEquals(2, store.NotificationManage.getAll().size());
		assertTrue(store.NotificationManage.ExistID("n'2"));
		// Find takes the SQL tail with its own where keyword. Only n1 has this title, so it is the
		// first and only row.
		NotificationItem found = store.NotificationManage.Find(" where Title = '新询价'").get(0);
		assertEquals("n1", found.getID());
		assertEquals("大众 前大灯总成", found.getContent());
		assertEquals(1000L, found.getTime());

		// Inster returns nothing, so the unchanged count of 2 is the only sign that null was
		// ignored.
		store.NotificationManage.Inster(null);// nothing stored, nothing thrown
		assertEquals(2, store.NotificationManage.getAll().size());

		// Unlike Find, delete takes the condition without the where keyword.
		store.NotificationManage.delete("DeviceID = 'n1'");
		assertFalse(store.NotificationManage.ExistID("n1"));
		assertEquals(1, store.NotificationManage.getAll().size());
	}

	@Test
	public void MerchantsAreAddedOnceFoundAndDeleted() throws Exception {
		DBManage store = new DBManage(AppHost.StartService("", ""));
		store.Init("5f0000000000000000000001");
		MerchantItem merchant = new MerchantItem();
		merchant.set_ID("5f00000000000000000000a1");
		merchant.set_Name("速配汽配城");
		merchant.set_Location(new LocationItem(121.4737, 31.2304));
		merchant.set_Stars(4.5);
		assertTrue(store.MerchantManage.AddFavorites(merchant));
		// AddFavorites answers false for an ID already stored, so its result tells whether a row
		// was added.
		assertFalse(store.MerchantManage.AddFavorites(merchant));
		assertTrue(store.MerchantManage.ExistID("5f00000000000000000000a1"));
		MerchantItem found = store.MerchantManage.getAll().get(0);
		assertEquals("速配汽配城", found.get_Name());
		// A delta of 0 means the coordinates and stars come back exactly as they were set.
		assertEquals(31.2304, found.get_Location().get_Lat(), 0);
		assertEquals(4.5, found.get_Stars(), 0);
		assertFalse(store.MerchantManage.AddFavorites(null));
		MerchantItem newer = new MerchantItem();
		newer.set_ID("5f00000000000000000000a2");
		newer.set_Location(new LocationItem(121.48, 31.22));
		store.MerchantManage.AddFavorites(newer);
		// GetLastTime is passed to getOrder as the point to page from, with 10 as the count. The
		// merchant added last comes first, so the newest rows are listed first.
		assertEquals("5f00000000000000000000a2", store.MerchantManage.getOrder(10, store.MerchantManage.GetLastTime()).get(0).get_ID());

		store.MerchantManage.deleteID("5f00000000000000000000a1");
		assertFalse(store.MerchantManage.ExistID("5f00000000000000000000a1"));
	}
}
