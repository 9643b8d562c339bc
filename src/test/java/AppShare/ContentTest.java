/*
 * Checks that Content.get gives a share item whose message template gets filled in, and whose
 * picture and logo are written under the share image folder.
 */
package AppShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import services.FPManage;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	@Test
	public void ShareTextIsPickedAndItsPicturesAreSavedToTheShareFolder() {
		// Marks external storage as mounted so the item can write its files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Content.ContentItem item = Content.get();
		assertTrue(item.get_Name().startsWith("Share"));
		// get_Message() leaves no %s placeholder, while the one-argument form puts its argument
		// into the text.
		assertFalse(item.get_Message().contains("%s"));
		assertTrue(item.get_Message("在上海").startsWith("Hi! 我正在在上海用“车嘚儿”"));

		String image = item.GetImage(app);
		// The picture path is the share folder, then the item's name and .png; the saved image is
		// 48 pixels wide.
		assertEquals(FPManage.getShareImage() + "/" + item.get_Name() + ".png", image);
		assertEquals(48, BitmapFactory.decodeFile(image).getWidth());
		// The logo file is named Logo, the name, then .png, and it must exist after GetLogo.
		assertTrue(new File(item.GetLogo(app)).getName().equals("Logo" + item.get_Name() + ".png"));
		assertTrue(new File(item.GetLogo(app)).isFile());
	}
}
