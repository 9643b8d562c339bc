/*
 * Takes a new password twice and checks that it is non-empty and that both entries match. It then
 * sends it to the server and closes the screen once the server confirms.
 */
package com.zalmevex.chedeer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmevex.SpeedParts.R;

import services.DataRequest;
import services.SocketTransferData;

/*
 * 修改密码
 */
public class ChangePasswordActivity extends NewBaseActivity {
	private EditText edt_password;
	private EditText edt_password_again;
	private Button bt_determine_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass_word);
		SetTitle("设置密码");
		SetLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initView();
	}

	private void initView() {
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_password_again = (EditText) findViewById(R.id.edt_password_again);
		bt_determine_password = (Button) findViewById(R.id.bt_determine_password);
		bt_determine_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String password = edt_password.getText().toString();
				String password_again = edt_password_again.getText().toString();
				// Both failure cases, empty or mismatched, show the same toast and send nothing.
				if (password != null && password_again != null && !"".equals(password)) {
					if (password.equals(password_again)) {
						ChangePassword(password);
					} else {
						m_Toast.ShowToast("密码输入有误,请重新输入");
					}
				} else {
					m_Toast.ShowToast("密码输入有误,请重新输入");
				}
			}
		});
	}

	@Override
	void onReceiveDataEvent(SocketTransferData data) {
		super.onReceiveDataEvent(data);
		// Only a successful ChangePassword reply closes the screen, while every reply clears the
		// loading dialog.
		if (data.GetCode() == 0&&data.requestType.equals("ChangePassword")) {
			finish();
		}
		m_Dialog.CloseAllDialog();
	}
	private void ChangePassword(String password) {
		SocketTransferData data = DataRequest.ChangePassword(password);
		// The loading dialog is shown only when Send returns 0, and onReceiveDataEvent closes it.
		int r = Send(data, false);
		if (r == 0) {
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
	}
}
