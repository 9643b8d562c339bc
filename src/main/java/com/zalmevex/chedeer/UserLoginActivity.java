/*
 * Login screen with three buttons: request a verification code for a phone number, log in with the
 * phone and a password or code, or open SetServerInfoActivity. The typed password or code is sent
 * as an MD5 hash. A successful Login reply closes the screen; a code reply only closes the loading
 * dialog.
 */
package com.zalmevex.chedeer;

import Utils.Tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmevex.SpeedParts.R;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class UserLoginActivity extends NewBaseActivity {
	public static String GarageID;
	private EditText et_phone_num;
	private EditText et_password;
	private Button bt_login;
	private Button bt_code;
	private Button bt_set_service_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		SetTitle("用户登陆");
		SetLeftButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoBack(v);
			}
		});
		initView();
	}
	private void initView(){
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_code = (Button) findViewById(R.id.bt_code);
		bt_set_service_info = (Button) findViewById(R.id.bt_set_service_info);
		bt_set_service_info.setOnClickListener(this);
		bt_code.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// The base class sees every click before the switch handles this screen's buttons.
		super.onClick(view);
		switch(view.getId()){
		case R.id.bt_code:
			// An empty phone number gets a toast, and no request is sent.
			if (et_phone_num.getText().toString() == null||"".equals(et_phone_num.getText().toString())) {
				m_Toast.ShowToast("请输入手机号");
				break;
			} else {
				GetIdentifyCode(et_phone_num.getText().toString());			
				break;
			}
		case R.id.bt_login:
			if (et_phone_num.getText().toString() == null||"".equals(et_phone_num.getText().toString())) {
				m_Toast.ShowToast("请输入手机号");
				break;
			} else if (et_password.getText().toString() == null||"".equals(et_password.getText().toString())) {
				m_Toast.ShowToast("请输入密码或验证码");
				break;
			} else {		
				Login(et_phone_num.getText().toString(), et_password.getText().toString());
				break;
			}
		case R.id.bt_set_service_info:
			// Opens the server settings screen on top of this one; the login fields are kept.
			Intent i = new Intent(UserLoginActivity.this, SetServerInfoActivity.class);
			i.setAction(Intent.ACTION_VIEW);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	@Override
	void onReceiveDataEvent(SocketTransferData result) {
		super.onReceiveDataEvent(result);
		if(result.GetCode() == 0){
			// A successful code request needs no further step here; the user types the received
			// code into the password field.
			if(result.requestType.equals("GetIdentifyCode")){
				
			}else if(result.requestType.equals("Login")){
				UserLoginActivity.this.finish();				
			}
		}else{
			result.GetCode();
		}
		// Runs for every reply, so the loading dialog closes on failure too.
		m_Dialog.CloseAllDialog();
	}
	@Override
	void onServiceBindSucceedEvent(MainService mainService) {
		super.onServiceBindSucceedEvent(mainService);
	}
	
	/**
	 * The Send result only decides whether the loading dialog is shown; nothing is returned.
	 */
	private void GetIdentifyCode(String Phone){
		SocketTransferData transferData = DataRequest.GetIdentifyCode(Phone);
		int ret = Send(transferData, false);
		if(ret == 0){
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
	}
	
	private void Login(String Phone,String Code){
		// Only the MD5 hash from Tools.getMD5 of the typed password or code goes into the request,
		// not the text itself.
		SocketTransferData transferData = DataRequest.Login(Phone, Tools.getMD5(Code));
		int ret = Send(transferData, false);
		if(ret == 0){
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
	}

}
