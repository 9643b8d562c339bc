/*
 * Robolectric tests of the main screen. They cover the title that follows the chosen merchant, the
 * quote request rows and the caching of their first photos, pull to refresh, searching from an
 * earlier start date, and the garage picker. Open goes through AppHost.OpenMain, and the helpers
 * then read the activity it returns. The tests share the static MainActivity.myMerchantItem and
 * the server's request log, AppHost.Server.Requests, which the tests count entries in. Pull and
 * Text are static so that other test classes reuse them.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import CustomControls.DragListView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import services.MainService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set by Open, which every test in this class calls before it touches the screen.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;

	void Open() throws Exception {
		controller = AppHost.OpenMain();
		main = controller.get();
	}

	/**
	 * The list carries header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
	 * gives the data rows alone, so index 0 here is the first request, while on the ListView
	 * itself the first request sits at position 1.
	 */
	ListAdapter Adapter(int list) {
		return ((HeaderViewListAdapter) ((ListView) main.findViewById(list)).getAdapter()).getWrappedAdapter();
	}

	static String Text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Simulates a downward drag on the list. It sends a press at y=10, moves to y=200 50 ms later
	 * and releases at 100 ms, for a 190-pixel pull under one gesture start time. The list treats
	 * that as a pull to refresh.
	 */
	static void Pull(View list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	@Test
	public void TitleIsTheChosenMerchantAndTheChoiceSurvivesAReload() throws Exception {
		Open();
		assertEquals("速配汽配城", main.m_Title.getText().toString());

		// The right title button starts the garage picker. Robolectric only records the started
		// intent, so the test builds SelectGarageActivity from it by hand.
		main.m_RightButton.performClick();
		Intent intent = AppHost.NextStarted();
		SelectGarageActivity garages = Robolectric.buildActivity(SelectGarageActivity.class, intent).setup().get();
		ListView list = garages.findViewById(R.id.ll_select_garage);
		AppHost.WaitFor("the merchants", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("东风配件行", Text(second, R.id.txt_garage_name));
		assertEquals("张老板", Text(second, R.id.txt_name));
		assertEquals("股东", Text(second, R.id.txt_garage_job));
		// In this row the permission names are joined with no separator. The staff list shows its
		// permissions comma-separated instead.
		assertEquals("报价管理账户管理关键词管理", Text(second, R.id.txt_garage_Permissions));

		// Picking position 1 chooses the second merchant. The picker then finishes itself.
		list.performItemClick(second, 1, 1);
		assertTrue(garages.isFinishing());
		// Cycles main through pause, stop, restart, start and resume, as when the user returns to
		// it. On return it must rebuild the title from the stored choice, and index 1 then
		// confirms that the choice was kept.
		controller.pause().stop().restart().start().resume();
		AppHost.WaitFor("the title of the chosen merchant", () -> main.m_Title.getText().toString().equals("东风配件行"));
		assertEquals(1, MainActivity.myMerchantItem.getIndex());
	}

	@Test
	public void QuoteRequestsOfTodayWithTheirFirstPhotosThenSearchFromAnEarlierDay() throws Exception {
		Open();
		ListAdapter requests = Adapter(R.id.lst_baojia);
		assertEquals(2, requests.getCount());
		View first = requests.getView(0, null, null);
		assertEquals("前大灯总成", Text(first, R.id.car_biaoti));
		assertEquals("大众 帕萨特", Text(first, R.id.car_pinpai));
		assertEquals("海拉", Text(first, R.id.car_peijian));
		assertEquals("原厂件", Text(first, R.id.car_peijianleixing));
		assertEquals("陈先生", Text(first, R.id.tv_garage_name));
		// Either day prefix is accepted, so the check holds whichever of the two days the row's
		// time falls on.
		assertTrue(Text(first, R.id.tv_garage_time).startsWith("今天 ") || Text(first, R.id.tv_garage_time).startsWith("昨天 "));
		assertEquals("距您  1.3公里", Text(first, R.id.car_gongli));
		assertEquals("已报价 1200元，返利 30元", Text(first, R.id.tv_baojia));

		// each first photo is fetched once, then comes from the cache, also after a pull to refresh
		assertNotNull(((ImageView) requests.getView(0, null, null).findViewById(R.id.iv_photo_first)).getDrawable());
		// One file fetch for each of the two rows' first photos.
		assertEquals(2, Collections.frequency(AppHost.Server.Requests, "LoadGridFile"));
		// Taken before the pull, so the wait below can tell that a new fetch was sent.
		int asked = Collections.frequency(AppHost.Server.Requests, "SpeedParts.GetPartsRequirements");
		Pull(main.findViewById(R.id.lst_baojia));
		// Also waits for the progress dialog count to drop back to zero, so the refresh has fully
		// finished before the fetches are counted.
		AppHost.WaitFor("the refresh", () -> Collections.frequency(AppHost.Server.Requests, "SpeedParts.GetPartsRequirements") > asked
				&& main.m_Dialog.m_OpenCount == 0);
		// Runs a second of main-looper time so any delayed image loads happen. A count still at 2
		// afterwards shows that the photos came from the cache.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, Collections.frequency(AppHost.Server.Requests, "LoadGridFile"));

		// a start three days back brings the older request too (days are compared, not times)
		main.findViewById(R.id.txt_baojia_start_time).performClick();
		// Three days back. For example, if today is the 10th, the picker is set to the 7th.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -3);
		DatePickerDialog picker = (DatePickerDialog) main.SelectStartDialog;
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Lets the date listener's posted work run, so the label updates.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utils.DateTimeConversion.DateToString(day.getTime()), Text(main.findViewById(R.id.ll_main_baojia), R.id.txt_baojia_start_time));
		main.findViewById(R.id.bt_baojia_search).performClick();
		// The search brings the older request, so the count goes from two rows to three.
		AppHost.WaitFor("the older request", () -> Adapter(R.id.lst_baojia).getCount() == 3);
	}

	@Test
	public void GarageListShowsTheMerchantsOfTheReplyNotTheOnesBefore() throws Exception {
		// Starts the service with a different user's credentials instead of going through
		// OpenMain.
		MainService service = AppHost.StartService("5f0000000000000000000002", "seedtoken-li");// 李店员: one merchant
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		SelectGarageActivity garages = Robolectric.buildActivity(SelectGarageActivity.class).setup().get();
		ListView list = garages.findViewById(R.id.ll_select_garage);
		// Waits for the progress dialog to close as well as for the adapter. Checking the count
		// only after that shows the list was replaced by the reply, not added to.
		AppHost.WaitFor("the merchants", () -> list.getAdapter() != null && garages.m_Dialog.m_OpenCount == 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("速配汽配城", Text(list.getAdapter().getView(0, null, list), R.id.txt_garage_name));
	}
}
