/*
 * Edits the server host and port kept through UserLoginInfo. initView sets up a custom action bar,
 * fills the fields from the stored values and wires the OK button, which saves both values and
 * closes the screen.
 */
package com.zalmevex.chedeer;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import services.UserLoginInfo;

public class SetServerInfoActivity extends NewBaseActivity {
	private ImageView mLeftIcon;
	private ImageView mRightIcon;
	private TextView mTitleTextView;
	public ActionBar m_actionBar;
	EditText txt_Host;
	EditText txt_Port;
	Button bt_OK;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_server_info);
		initView();
	}
	public void initView(){
		// The action bar must be set up before SetTitle, because SetTitle writes into the title
		// view found there.
		initActionBar();
		SetTitle("设置服务器地址端口");
		txt_Host = (EditText)findViewById(R.id.txt_host);
		txt_Port = (EditText)findViewById(R.id.txt_port);
		String host = UserLoginInfo.ServiceIP(SetServerInfoActivity.this);
		txt_Host.setText(host);
		int port = UserLoginInfo.ServicePort(SetServerInfoActivity.this);
		// Only a positive port is shown, so a stored -1 leaves the field empty.
		if(port>0)
			txt_Port.setText(String.valueOf(port));
		bt_OK = (Button)findViewById(R.id.bt_OK);
		bt_OK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The host is saved as typed, even when empty. A port that is not a whole number in
				// int range gets a toast and the screen stays open.
				UserLoginInfo.SetServiceIP(SetServerInfoActivity.this, txt_Host.getText().toString());
				// an empty port is stored as -1
				if(!txt_Port.getText().toString().equals(""))
				{
					try {
						UserLoginInfo.SetServicePort(SetServerInfoActivity.this, Integer.parseInt(txt_Port.getText().toString()));
					} catch (NumberFormatException e) {
						m_Toast.ShowToast("端口不正确");
						return;
					}
				}
				else
					UserLoginInfo.SetServicePort(SetServerInfoActivity.this,-1);
				SetServerInfoActivity.this.finish();
			}
		});
	}	
	/**
	 * Back just closes the screen; nothing typed is saved.
	 */
	@Override
	public void GoBack(View v){
		finish();
	}
	/**
	 * Uses a custom action bar layout; mTitleTextView is set only when an action bar exists.
	 */
	private void initActionBar()
	{
		 m_actionBar = getActionBar();
		 if(m_actionBar!=null){
			m_actionBar.setCustomView(R.layout.actionbar_activity_layout);
			m_actionBar.setDisplayShowCustomEnabled(true);
			m_actionBar.setDisplayShowHomeEnabled(false);
			mTitleTextView = (TextView)findViewById(R.id.tv_title);
		 }
	}
	/**
	 * Writes into the custom title view; with no action bar the title is silently dropped.
	 */
	@Override
	public void SetTitle(String title){
		if(mTitleTextView != null)
			mTitleTextView.setText(title);	
	}	
}
