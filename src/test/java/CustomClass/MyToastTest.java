/*
 * Checks that MyToast puts the given drawable into its iv image view, both for a plain text toast
 * and for one built from a server reply.
 */
package CustomClass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.zalmevex.SpeedParts.R;

import org.bson.BasicBSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import services.SocketTransferData;

@RunWith(RobolectricTestRunner.class)
public class MyToastTest {
	/**
	 * Returns the resource id from which the latest toast's iv background was created.
	 */
	static int ShownImage() {
		ImageView iv = ShadowToast.getLatestToast().getView().findViewById(R.id.iv);
		return shadowOf(iv.getBackground()).getCreatedFromResId();
	}

	@Test
	public void ToastsWithAnImageShowThatImage() {
		MyToast toast = new MyToast(RuntimeEnvironment.getApplication());
		toast.ShowToast("已保存", R.drawable.add);
		assertEquals(R.drawable.add, ShownImage());
		SocketTransferData reply = new SocketTransferData();
		// A reply with Code 0 and a Message; the toast must still show the drawable passed in.
		reply.SetResultData(new BasicBSONObject("Code", 0).append("Message", "报价已发送给车主"));
		toast.ShowToast(reply, R.drawable.no_picture);
		assertEquals(R.drawable.no_picture, ShownImage());
	}
}
