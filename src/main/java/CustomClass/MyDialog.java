/*
 * Wraps a loading dialog in a reference count so that nested operations share one dialog. Each
 * ShowDialog raises the count and reuses the open dialog, and the dialog is cancelled only when
 * CloseDialog brings the count to zero.
 */
package CustomClass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

public class MyDialog {

	Dialog mDialog;
	TextView tipTextView;
	View v;

	Context m_Context = null;
	public int m_OpenCount = 0;

	public MyDialog(Context NowContext) {
		this.m_Context = NowContext;
	}

	/**
	 * 得到自定义的progressDialog
	 */
	public Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		v = inflater.inflate(R.layout.layout_loading_dialog, null);// 得到加载view
		v.setBackground(null);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(v);// 设置布局
		return loadingDialog;

	}

	public void ShowDialog(String Title, String Message) {
		if (m_OpenCount == 0) {
			mDialog = createLoadingDialog(m_Context, Message);
			// A cancel by the user only resets the count, so the next ShowDialog builds a fresh
			// dialog.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					m_OpenCount = 0;
				}
			});
		}
		// tipTextView is set as a side effect of createLoadingDialog, so this updates the text of
		// the dialog that is already open.
		tipTextView.setText(Message);// 设置加载信息

		mDialog.show();
		m_OpenCount++;
	}

	/**
	 * Example: two ShowDialog calls give a count of 2 and one dialog. The first CloseDialog leaves
	 * it shown at 1, and the second reaches 0 and cancels it.
	 */
	public void CloseDialog() {
		m_OpenCount--;
		if (m_OpenCount <= 0) {
			if (mDialog != null) {
				mDialog.cancel();
				mDialog = null;
			}
			m_OpenCount = 0;
		}
	}

	/**
	 * Zeroing first makes the decrement land on -1, which always passes the check, cancels the
	 * dialog and restores 0.
	 */
	public void CloseAllDialog() {
		m_OpenCount = 0;
		CloseDialog();
	}
}
