/*
 * Tests for the quote request detail screen. They cover its fields, photos and navigation, sending
 * a quote and seeing it in the main list, discarding a request, the photo slots and their upload
 * order, a merchant with no location, taps made before the detail has loaded, and numeric parsing
 * in BaojiaItem. Open reaches the screen the way a user does, from the main list. TakePhoto plays
 * the camera app, and MediaStoreProvider stands in for the media store that the screen calls
 * before starting the camera. The server state shared across steps is read back through
 * AppHost.Request.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.bson.BSONObject;
import org.bson.BasicBSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import Config.LocationItem;

import DataItem.BaojiaItem;
import DataItem.MyMerchantItem;

import Utils.FileUtil;

import services.MainService;

@RunWith(RobolectricTestRunner.class)
public class PartsDetailedActivityTest {
	/**
	 * Id that the first request in the main list is expected to carry. Open checks that the
	 * started intent holds it.
	 */
	static final ObjectId REQUEST = new ObjectId("5f00000000000000000000c1");
	ActivityController<MainActivity> main;
	PartsDetailedActivity detail;

	/** The owner opens the first quote request of the list, for the merchant at the given index. */
	void Open(int merchant) throws Exception {
		main = AppHost.OpenMain();
		// Set before the row is clicked, so the detail is loaded for that merchant. Index 1 is the
		// merchant that has no location.
		MainActivity.myMerchantItem.setIndex(merchant);
		ListView list = main.get().findViewById(R.id.lst_baojia);
		// Position 1 because the ListView's header takes position 0. No row view is needed for the
		// click.
		list.performItemClick(null, 1, 1);
		Intent intent = AppHost.NextStarted();
		assertEquals(REQUEST.toString(), intent.getStringExtra("ID"));
		detail = Robolectric.buildActivity(PartsDetailedActivity.class, intent).setup().get();
		// The quotes list getting an adapter is the sign that the detail reply has arrived.
		AppHost.WaitFor("the request", () -> ((ListView) detail.findViewById(R.id.lst_baojia)).getAdapter() != null);
	}

	String Text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void DetailShowsTheRequestItsPhotosAndOffersWebNavigation() throws Exception {
		Open(0);
		assertEquals("前大灯总成", detail.m_Title.getText().toString());
		assertEquals("陈先生", Text(R.id.txt_car));
		assertEquals("13911112222", Text(R.id.txt_phone));
		assertEquals("距您  1.3公里", Text(R.id.txt_distance));
		assertEquals("大众 帕萨特", Text(R.id.txt_car_mode));
		assertEquals("海拉", Text(R.id.txt_parts_mode));
		assertEquals("原厂件", Text(R.id.txt_part_type));
		assertEquals("左前大灯，需原厂正品", Text(R.id.txt_part_detailed));
		assertEquals("2", Text(R.id.txt_PartsCount));
		assertEquals("车行要求返利金额：50元", Text(R.id.txt_fanli));
		// The owner asked for a lower price but not for a larger rebate.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_need_lowerprice).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.txt_need_MoreRebate).getVisibility());
		ListView quotes = detail.findViewById(R.id.lst_baojia);
		View quote = quotes.getAdapter().getView(0, null, quotes);
		assertEquals("1200元", ((TextView) quote.findViewById(R.id.txt_price)).getText().toString());
		assertEquals("30元", ((TextView) quote.findViewById(R.id.txt_rebate)).getText().toString());

		ObjectId second = new ObjectId("5f00000000000000000000f2");
		// The second photo must first reach the file cache. Only then does its slot get a click
		// listener.
		AppHost.WaitFor("the second photo", () -> FileUtil.getCache(second) != null);
		AppHost.WaitFor("the second photo shown", () -> detail.findViewById(R.id.img_src1).hasOnClickListeners());
		detail.findViewById(R.id.img_src1).performClick();
		Intent image = AppHost.NextStarted();
		// The image viewer is handed the cached file path, not the file id.
		assertEquals(FileUtil.getCache(second), image.getStringExtra("image_path"));
		Activity shown = Robolectric.buildActivity(ImageDetailsActivity.class, image).setup().get();
		assertNotNull(((ImageView) shown.findViewById(R.id.img_details)).getDrawable());

		// no map app here: the dialog offers the web navigation from the merchant to the car owner
		detail.findViewById(R.id.txt_weizhi).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent web = AppHost.NextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Coordinates are written latitude first: the origin is the merchant's location and the
		// destination is the car owner's.
		assertTrue(web.getDataString().contains("origin=31.2304,121.4737&destination=31.22,121.48"));
	}

	@Test
	public void ReplyIsQuotedAndReportedInTheListAndDiscardDropsTheRequest() throws Exception {
		Open(0);
		((EditText) detail.findViewById(R.id.edt_LowerPrice)).setText("1100.5");
		detail.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入正确的金额", AppHost.LatestToast());
		((EditText) detail.findViewById(R.id.edt_LowerPrice)).setText("1100");
		((EditText) detail.findViewById(R.id.edt_MoreRebate)).setText("40");
		detail.findViewById(R.id.btn_ok).performClick();
		AppHost.WaitFor("the quote", () -> "报价已发送给车主".equals(AppHost.LatestToast()));

		// Pulls the main list to refresh so the new quote shows in its row. Position 1 on the
		// header adapter is the first request.
		MainActivityTest.Pull(main.get().findViewById(R.id.lst_baojia));
		ListView list = main.get().findViewById(R.id.lst_baojia);
		AppHost.WaitFor("the report", () -> MainActivityTest.Text(list.getAdapter().getView(1, null, list), R.id.tv_baojia)
				.equals("已报价 1100元，返利 40元"));
		// the owner's demand was on the earlier quote, which the newest one answers
		list.performItemClick(null, 1, 1);
		// Opened again from the list, so the detail is fetched afresh.
		PartsDetailedActivity again = Robolectric.buildActivity(PartsDetailedActivity.class, AppHost.NextStarted()).setup().get();
		AppHost.WaitFor("the request again", () -> ((ListView) again.findViewById(R.id.lst_baojia)).getAdapter() != null);
		assertEquals(View.GONE, again.findViewById(R.id.txt_need_lowerprice).getVisibility());

		// Discards the request, which closes the detail screen once the server replies.
		detail.findViewById(R.id.btn_cancle).performClick();
		AppHost.WaitFor("the screen to close", () -> detail.isFinishing());
		MainActivityTest.Pull(list);
		// One header plus the single request left.
		AppHost.WaitFor("the request to leave the list", () -> list.getAdapter().getCount() == 1 + 1);
		assertEquals("刹车片", MainActivityTest.Text(list.getAdapter().getView(1, null, list), R.id.car_biaoti));
	}

	/** The phone's media store, which scans the file the camera is to write before the camera starts. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Answers the call the screen makes before starting the camera. It returns, under
		 * EXTRA_STREAM, a file URI built from the path passed in arg. The other methods are empty
		 * stubs, and onCreate returns true so the provider can be created.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The camera app writes a photo of the given size where the screen asked, and returns. */
	void TakePhoto(int slot, int width, int height) throws Exception {
		// Tapping an empty slot starts the camera.
		detail.findViewById(slot).performClick();
		Intent camera;
		// Pops recorded started-for-result intents until the image-capture one, skipping any other
		// screens opened earlier in the test.
		do {// the screens started before are listed too
			camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		} while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
		// The photo is written to the path the screen passed in EXTRA_OUTPUT, which is where the
		// screen reads it back.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		// The result carries no data intent because the photo is already at the output path.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void PhotoSlotsAddAndRemoveInSlotOrder() throws Exception {
		// Registers the stub provider under the media store authority before the screen opens, so
		// its call finds a provider.
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(media);
		Open(0);
		// The next slot appears only after the one before it is filled.
		assertEquals(View.GONE, detail.findViewById(R.id.img_add2).getVisibility());
		TakePhoto(R.id.img_add1, 40, 30);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_add2).getVisibility());
		TakePhoto(R.id.img_add2, 60, 50);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_add3).getVisibility());
		// a filled slot asks before it is emptied
		detail.findViewById(R.id.img_add1).performClick();
		// The positive button removes the photo from slot 1. That leaves the 60×50 and 80×70
		// photos.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TakePhoto(R.id.img_add3, 80, 70);

		((EditText) detail.findViewById(R.id.edt_LowerPrice)).setText("900");
		detail.findViewById(R.id.btn_ok).performClick();
		AppHost.WaitFor("the quote", () -> "报价已发送给车主".equals(AppHost.LatestToast()));
		// Logs in as the owner directly and fetches the request info, to see exactly what the
		// quote sent.
		BSONObject info = AppHost.Request(new BasicBSONObject("Request", "AutoLogin").append("UserID", new ObjectId(AppHost.OWNER))
				.append("UToken", AppHost.OWNER_TOKEN), new BasicBSONObject("Request", "SpeedParts.GetPartsRequirementInfo")
				.append("PartsProviderID", new ObjectId("5f00000000000000000000a1")).append("PartsRequirementID", REQUEST));
		BasicBSONList quotes = (BasicBSONList) info.get("Quotes");
		BasicBSONList photos = (BasicBSONList) ((BSONObject) quotes.get(0)).get("Photos");
		assertEquals(2, photos.size());
		for (int n = 0; n < 2; n++) {
			BSONObject file = AppHost.Request(new BasicBSONObject("Request", "LoadGridFile").append("FileID", photos.get(n)));
			BufferedImage sent = ImageIO.read(new ByteArrayInputStream((byte[]) file.get("Data")));
			// n=0 expects 60×50 and n=1 expects 80×70. The removed 40×30 photo was not sent, and
			// the rest keep their slot order.
			assertEquals(60 + 20 * n, sent.getWidth());
			assertEquals(50 + 20 * n, sent.getHeight());
		}
	}

	@Test
	public void MerchantWithoutALocationRefusesNavigation() throws Exception {
		// Merchant index 1 has no location.
		Open(1);
		detail.findViewById(R.id.txt_weizhi).performClick();
		assertEquals("商户位置信息不正确，不能进行导航", AppHost.LatestToast());
		// Refused with a toast only: no navigation dialog is created.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void TapsBeforeTheDetailHasArrivedDoNothing() throws Exception {
		// Fills the static merchant from a permissions reply fetched directly, since main is never
		// opened in this test.
		MainActivity.myMerchantItem = new MyMerchantItem(AppHost.Request(new BasicBSONObject("Request", "AutoLogin")
				.append("UserID", new ObjectId(AppHost.OWNER)).append("UToken", AppHost.OWNER_TOKEN),
				new BasicBSONObject("Request", "SpeedParts.QueryPartsProviderPermissions")));
		MainService service = AppHost.StartService("", "");// no user: the detail is refused
		AppHost.WaitFor("the connection", () -> service.Transfer.ConnedState == 2);
		detail = Robolectric.buildActivity(PartsDetailedActivity.class, new Intent().putExtra("ID", REQUEST.toString())).setup().get();
		// Waits until the detail request has been sent and the progress dialog has closed. Without
		// a user, no detail arrives.
		AppHost.WaitFor("the refusal", () -> AppHost.Server.Requests.contains("SpeedParts.GetPartsRequirementInfo")
				&& detail.m_Dialog.m_OpenCount == 0);
		detail.findViewById(R.id.txt_weizhi).performClick();
		detail.findViewById(R.id.btn_ok).performClick();
		// Neither tap shows a dialog or a progress dialog while the detail is missing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, detail.m_Dialog.m_OpenCount);
	}

	@Test
	public void WholeNumbersAreReadAsAnyNumericType() {
		// The count is given as a long and the coordinates as ints, to check that the getters
		// accept any numeric type.
		BaojiaItem item = new BaojiaItem(new BasicBSONObject("PartsCount", 2L)
				.append("Location", new BasicBSONObject("Lon", 121).append("Lat", 31))
				.append("Demander", new BasicBSONObject("Location", new BasicBSONObject("Lon", 121).append("Lat", 31.22))));
		// The long 2 becomes the text "2".
		assertEquals("2", item.getPartsCount());
		assertEquals(121, item.get_Lon(), 0);
		// get_Lat gives the owner's latitude from Demander, 31.22, not the request's own 31.
		assertEquals(31.22, item.get_Lat(), 0);
		// The request's own Location, read through LocationItem, has the whole-number latitude 31.
		assertEquals(31, new LocationItem(item.getLocation()).get_Lat(), 0);
	}
}
