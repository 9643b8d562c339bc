/*
 * Tests for the notice dialog. Each test calls Front first so that an activity exists and the
 * service is bound. A notice is then shown through GoTo.MessageDialog, and Shown builds the
 * MessageDialogActivity from the intent that was started. Further checks cover the button's
 * command: opening a web page, opening login, or doing nothing when no URL is given.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import Config.SystemNoticeItem;
import CustomClass.GoTo;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.bson.BasicBSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogActivityTest {
	/**
	 * Context that notices are shown from and that commands run against.
	 */
	Activity front;

	/** A screen is open, with the service bound; the notice is shown from it. */
	void Front() throws Exception {
		// Empty user id and token, so no user is logged in.
		services.MainService service = AppHost.StartService("", "");
		front = Robolectric.buildActivity(CallUpActivity.class).setup().get();
		// Waits until the base activity's static ServiceManage holds this service, so the dialog
		// finds it bound.
		AppHost.WaitFor("the service", () -> NewBaseActivity.ServiceManage.bindService == service);
	}

	/**
	 * Each call takes the next recorded started intent, so it must be called once for each notice
	 * shown.
	 */
	MessageDialogActivity Shown() {
		Intent intent = AppHost.NextStarted();
		assertEquals(MessageDialogActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MessageDialogActivity.class, intent).setup().get();
	}

	static String Text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void NoticeShowsTitleContentAndImageAndItsButtonOpensTheWebsite() throws Exception {
		Front();
		// Writes a 32×32 RGB PNG into the app cache. The notice then loads its image from a file
		// URI, with no network needed.
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notice.png");
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", image);
		// NoticeCommandParameter carries the Url as a nested document.
		SystemNoticeItem notice = new SystemNoticeItem(new BasicBSONObject("NoticeType", 2).append("NoticeTitle", "新功能")
				.append("NoticeContent", "报价可附带照片").append("NoticeImage", "file://" + image.getPath())
				.append("DialogButtonName", "去看看").append("NoticeCommand", "WebSite")
				.append("NoticeCommandParameter", new BasicBSONObject("Url", "http://www.speedparts.example/news")));
		GoTo.MessageDialog(front, notice);
		MessageDialogActivity dialog = Shown();
		assertEquals("新功能", Text(dialog, R.id.title));
		assertEquals("报价可附带照片", Text(dialog, R.id.tv_Content));
		assertEquals("去看看", Text(dialog, R.id.bt_OK));
		// The image loads asynchronously, so the test waits for both a drawable and a visible
		// view.
		AppHost.WaitFor("the image", () -> ((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable() != null
				&& dialog.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);

		// The button runs the WebSite command, which starts WebviewActivity with the Url extra and
		// finishes the dialog.
		dialog.findViewById(R.id.bt_OK).performClick();
		Intent web = AppHost.NextStarted();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.speedparts.example/news", web.getStringExtra("Url"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void DirectNoticeHidesTheButtonIndirectOneShowsIt() throws Exception {
		Front();
		// With content only, the dialog has no command, so both the button and the image are
		// hidden.
		GoTo.MessageDialog(front, "系统维护通知");
		MessageDialogActivity direct = Shown();
		assertEquals("系统维护通知", Text(direct, R.id.tv_Content));
		assertEquals(View.GONE, direct.findViewById(R.id.bt_OK).getVisibility());
		assertEquals(View.GONE, direct.findViewById(R.id.iv_image).getVisibility());

		// With a URL given, the button is shown under its default label and opens that URL.
		GoTo.MessageDialog(front, "新版本说明", "http://www.speedparts.example/v1");
		MessageDialogActivity indirect = Shown();
		assertEquals(View.VISIBLE, indirect.findViewById(R.id.bt_OK).getVisibility());
		assertEquals("查看网站", Text(indirect, R.id.bt_OK));
		indirect.findViewById(R.id.bt_OK).performClick();
		assertEquals("http://www.speedparts.example/v1", AppHost.NextStarted().getStringExtra("Url"));
	}

	@Test
	public void LoginCommandOpensTheLoginScreenAndWebsiteWithoutUrlNothing() throws Exception {
		Front();
		SystemNoticeItem login = new SystemNoticeItem(new BasicBSONObject("NoticeType", 2).append("NoticeCommand", "Login"));
		// ExecutiveCommand can be run on a notice without any dialog.
		login.ExecutiveCommand(front);
		assertEquals(UserLoginActivity.class.getName(), AppHost.NextStarted().getComponent().getClassName());

		// WebSite with no parameter document has no Url to open.
		SystemNoticeItem website = new SystemNoticeItem(new BasicBSONObject("NoticeType", 2).append("NoticeCommand", "WebSite"));
		website.ExecutiveCommand(front);
		// Reads the shadow application directly, because AppHost.NextStarted is not known to allow
		// an empty result.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
