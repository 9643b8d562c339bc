/*
 * Wraps AlertDialog.Builder in the same chained calls. Each setter passes its value straight
 * through and returns this, and create builds the platform dialog. setContentView maps to setView,
 * so a custom layout can sit in place of or beside the message.
 */
package CustomControls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示对话框：标题、内容（或自定义布局）和两个按钮
 */
public class MyAlertDialog {
	public static class Builder {
		AlertDialog.Builder m_Builder;

		public Builder(Context context) {
			m_Builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(String title) {
			m_Builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			m_Builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			m_Builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			m_Builder.setNegativeButton(text, listener);
			return this;
		}

		public Builder setContentView(View view) {
			m_Builder.setView(view);
			return this;
		}

		public Dialog create() {
			return m_Builder.create();
		}
	}
}
