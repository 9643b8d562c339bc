/*
 * Drives the keywords tab and its add and edit screens against the test server. Keywords come
 * grouped by brand: each row of the brand list holds a grid of words, read through Brands and
 * Words. Adding goes through AddGuanjianciActivity, which gets its brand from
 * SelectCarModelActivity as an activity result, and editing goes through XiugaiGuanjianciActivity.
 * After each screen closes, the tab is shown again and the list is fetched anew to check what the
 * server now holds.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalmevex.SpeedParts.R;

import CustomClass.BroadcastTypeEnum;

import Utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bson.types.ObjectId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The keywords tab, the screens that add and edit keywords, and the car model choice. */
@RunWith(RobolectricTestRunner.class)
public class KeywordsTest {
	/**
	 * JUnit makes a new instance for each test, so the main screen is opened once per test and
	 * reused by the later ShowKeywords calls.
	 */
	MainActivity main;

	/**
	 * The brand list has a header, so rows are read from the wrapped adapter and index 0 is the
	 * first brand.
	 */
	ListAdapter Brands() {
		return ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.lv_pinpai)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Waits until the list exists, is wrapped for its header, shows the expected number of brands
	 * and has m_OpenCount back at 0. A changed count therefore also shows that a refetch has
	 * finished.
	 */
	void ShowKeywords(int brands) throws Exception {
		if (main == null) {
			main = AppHost.OpenMain().get();
		}
		main.findViewById(R.id.rb_guanjianci).performClick();
		AppHost.WaitFor(brands + " brands", () -> main.findViewById(R.id.lv_pinpai) != null
				&& ((ListView) main.findViewById(R.id.lv_pinpai)).getAdapter() instanceof HeaderViewListAdapter
				&& Brands().getCount() == brands && main.m_Dialog.m_OpenCount == 0);
	}

	static List<Object> Words(Adapter adapter) {
		List<Object> words = new ArrayList<Object>();
		for (int n = 0; n < adapter.getCount(); n++) {
			words.add(adapter.getItem(n));
		}
		return words;
	}

	List<Object> Words(int brand) {
		// Builds the brand row with no parent and reads the adapter of its keyword grid; brand is
		// an index into the wrapped adapter.
		return Words(((GridView) Brands().getView(brand, null, null).findViewById(R.id.gv_guanjianci)).getAdapter());
	}

	@Test
	public void KeywordsByBrandAndADeleteAfterConfirming() throws Exception {
		ShowKeywords(2);
		assertEquals("大众", MainActivityTest.Text(Brands().getView(0, null, null), R.id.tv_pinpai));
		assertEquals(Arrays.asList("大灯", "保险杠"), Words(0));

		Brands().getView(1, null, null).findViewById(R.id.img_deldete).performClick();
		// The second brand's delete icon only asks for confirmation, and the positive button
		// carries out the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// fetched again after the delete
		AppHost.WaitFor("one brand left", () -> Brands().getCount() == 1);
		// The last request recorded is the keywords fetch, which shows that the list was fetched
		// again after the delete.
		assertEquals("SpeedParts.GetKeywords", AppHost.Server.Requests.get(AppHost.Server.Requests.size() - 1));
	}

	AddGuanjianciActivity OpenAdd() throws Exception {
		ShowKeywords(2);
		main.findViewById(R.id.bt_add_guanjianzi).performClick();
		// The add screen is built from the intent that the add button started.
		return Robolectric.buildActivity(AddGuanjianciActivity.class, AppHost.NextStarted()).setup().get();
	}

	@Test
	public void AddWithABrandPickedFromTheCarModelsAndTheHelpText() throws Exception {
		AddGuanjianciActivity add = OpenAdd();
		// The right title button shows a help dialog and leaves the screen open.
		add.m_RightButton.performClick();
		AppHost.WaitFor("the help", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("选择汽车品牌和车型"));
		assertFalse(add.isFinishing());

		add.findViewById(R.id.img_more_car).performClick();
		Intent pick;
		do {// the screens started before are listed too
			// Each call takes one entry off the queue, so the loop passes over earlier starts
			// until it reaches the car model screen.
			pick = shadowOf(add).getNextStartedActivityForResult().intent;
		} while (!SelectCarModelActivity.class.getName().equals(pick.getComponent().getClassName()));
		SelectCarModelActivity models = Robolectric.buildActivity(SelectCarModelActivity.class, pick).setup().get();
		ListView list = models.findViewById(R.id.select_list);
		AppHost.WaitFor("the car models with their images", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 3
				&& FileUtil.getCache(new ObjectId("5f00000000000000000000f6")) != null);
		// the connection comes back: the list is asked for again and shows each model once
		models.sendBroadcast(new Intent("com.memecultures.amazing.broadcast.networdstate")
				.putExtra("type", BroadcastTypeEnum.ConnedState.getValue()).putExtra("values", 2));
		// Two GetCarModelList requests in total: the first load and the one the state-2 broadcast
		// brought.
		AppHost.WaitFor("the list again", () -> Collections.frequency(AppHost.Server.Requests, "GetCarModelList") == 2
				&& models.m_Dialog.m_OpenCount == 0);
		assertEquals(1 + 3, list.getAdapter().getCount());
		// Clicking position 3 picks the last row, and the screen finishes with its result straight
		// away.
		list.performItemClick(null, 3, 3);
		assertTrue(models.isFinishing());
		// The two activities were built separately, so the result is handed to the add screen by
		// hand. It fills in the brand 本田 and its id.
		shadowOf(add).receiveResult(pick, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		assertEquals("本田", ((EditText) add.findViewById(R.id.edt_car_name)).getText().toString());
		assertEquals("5f00000000000000000000d3", add.id);

		((Spinner) add.findViewById(R.id.spn_cartype)).setSelection(1);
		GridView words = add.findViewById(R.id.gv_guanjianci);
		add.findViewById(R.id.img_more_add).performClick();// an empty word is not added
		assertEquals(0, words.getAdapter().getCount());
		((EditText) add.findViewById(R.id.et_parts_pinpai1)).setText("雨刮");
		add.findViewById(R.id.img_more_add).performClick();
		assertEquals(Arrays.asList("雨刮"), Words(words.getAdapter()));
		// Idles the looper so that pending work from the grid update runs before the confirm
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.bt_quedingtianjia).performClick();
		AppHost.WaitFor("the screen to close", () -> add.isFinishing());

		// Back on the tab, the new brand shows up at index 2 with the added word.
		ShowKeywords(3);
		assertEquals("本田", MainActivityTest.Text(Brands().getView(2, null, null), R.id.tv_pinpai));
		assertEquals(Arrays.asList("雨刮"), Words(2));
	}

	@Test
	public void EmptyBrandSendsNothing() throws Exception {
		AddGuanjianciActivity add = OpenAdd();
		((EditText) add.findViewById(R.id.et_parts_pinpai1)).setText("雨刮");
		add.findViewById(R.id.img_more_add).performClick();
		add.findViewById(R.id.bt_quedingtianjia).performClick();
		// Without a brand picked, confirming opens no loading dialog, keeps the screen open and
		// sends no add request.
		assertEquals(0, add.m_Dialog.m_OpenCount);
		assertFalse(add.isFinishing());
		assertFalse(AppHost.Server.Requests.contains("SpeedParts.AddKeywords"));
	}

	@Test
	public void EditRemovesTheTappedWordAndAddsNewOnes() throws Exception {
		ShowKeywords(2);
		// The first brand's edit icon starts the edit screen for that brand's words.
		Brands().getView(0, null, null).findViewById(R.id.img_xiugai).performClick();
		Intent intent = AppHost.NextStarted();
		XiugaiGuanjianciActivity edit = Robolectric.buildActivity(XiugaiGuanjianciActivity.class, intent).setup().get();
		GridView words = edit.findViewById(R.id.gv_guanjianci);
		// Tapping a word removes it: 大灯 at position 0 goes and 保险杠 remains.
		words.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("保险杠"), Words(words.getAdapter()));
		((EditText) edit.findViewById(R.id.et_parts_pinpai1)).setText("雾灯");
		edit.findViewById(R.id.img_more_add).performClick();
		// New words go into a separate grid from the kept ones.
		assertEquals(Arrays.asList("雾灯"), Words(((GridView) edit.findViewById(R.id.gv_guanjianci_new)).getAdapter()));
		edit.findViewById(R.id.bt_quedingtianjia).performClick();
		AppHost.WaitFor("the screen to close", () -> edit.isFinishing());

		ShowKeywords(2);
		// The saved list is the kept words followed by the new ones.
		assertEquals(Arrays.asList("保险杠", "雾灯"), Words(0));
	}
}
