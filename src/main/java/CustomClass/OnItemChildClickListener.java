/*
 * Forwards a click on a list row's child view to a Handler, putting the clicked view's id in what
 * and the row position in arg1.
 */
package CustomClass;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class OnItemChildClickListener implements View.OnClickListener {
	private Handler mHandler;
	private int position;
	private int ViewID;

	public OnItemChildClickListener(int pos,Handler handler) {
		position = pos;
		mHandler = handler;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what =v.getId();
		msg.arg1 = position;
		mHandler.sendMessage(msg);
	}
}
