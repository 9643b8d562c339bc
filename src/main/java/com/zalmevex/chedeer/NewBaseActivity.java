/*
 * Base for the app's screens. onCreate registers the screen in MyActivityManager, installs the
 * custom action bar, listens for the connection-state broadcast, and starts and binds MainService;
 * onDestroy undoes the binding, the receiver and the registration. Subclasses override the empty
 * hooks and call Send, which hands a request to the service and brings its result back on the UI
 * thread.
 */
package com.zalmevex.chedeer;

import CustomClass.BroadcastTypeEnum;
import CustomClass.GoTo;
import CustomClass.MyDialog;
import CustomClass.MyToast;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import services.Listeners;
import services.MainService;
import services.MyActivityManager;
import services.SocketTransferData;
import services.UserLoginInfo;

/**
 * 所有界面的基类：标题栏、主服务的启动与绑定、网络状态广播和请求的发送
 */
public class NewBaseActivity extends Activity implements View.OnClickListener {
	public MyToast m_Toast = null;
	public MyDialog m_Dialog = null;
	/**
	 * Created with the activity, so it exists when onCreate passes it to bindService.
	 */
	public ServiceManage m_ServiceManage = new ServiceManage();
	/**
	 * These stay null when there is no action bar; the Set... methods check for that and then do
	 * nothing.
	 */
	View m_LeftButton = null;
	ImageButton m_RightButton = null;
	TextView m_Title = null;

	/**
	 * 主服务的绑定
	 */
	public class ServiceManage implements ServiceConnection {
		// 整个程序只有一个主服务，绑定过后新打开的界面也能直接使用
		public static MainService bindService = null;

		/**
		 * The static field is filled before the hook runs, so a subclass can call Send from inside
		 * onServiceBindSucceedEvent.
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bindService = ((MainService.NewBinder) service).getService();
			onServiceBindSucceedEvent(bindService);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	BroadcastReceiver m_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type extra reads as 0; broadcasts other than ConnedState are ignored.
			if (BroadcastTypeEnum.valueOf(intent.getIntExtra("type", 0)) == BroadcastTypeEnum.ConnedState) {
				int ConnedState = intent.getIntExtra("values", 0);
				onChangeConnedStateEvent(ConnedState, intent);
				if (ConnedState == 2) {// 连接恢复
					onReloadEvent();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().add(this);
		m_Toast = new MyToast(this);
		m_Dialog = new MyDialog(this);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.actionbar_activity_layout);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			View view = actionBar.getCustomView();
			m_LeftButton = view.findViewById(R.id.bt_left);
			m_RightButton = (ImageButton) view.findViewById(R.id.bt_right);
			m_Title = (TextView) view.findViewById(R.id.tv_title);
		}
		registerReceiver(m_Receiver, new IntentFilter("com.memecultures.amazing.broadcast.networdstate"));
		// Starting the service as well as binding it keeps it running after every screen has
		// unbound.
		startService(new Intent(this, MainService.class));
		bindService(new Intent(this, MainService.class), m_ServiceManage, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate's registrations before super.onDestroy.
		unbindService(m_ServiceManage);
		unregisterReceiver(m_Receiver);
		MyActivityManager.getInstance().remove(this);
		super.onDestroy();
	}

	public void SetTitle(String title) {
		if (m_Title != null) {
			m_Title.setText(title);
		}
	}

	public void SetLeftButtonVisibility(int visibility) {
		if (m_LeftButton != null) {
			m_LeftButton.setVisibility(visibility);
		}
	}

	public void SetRightButtonVisibility(int visibility) {
		if (m_RightButton != null) {
			m_RightButton.setVisibility(visibility);
		}
	}

	public void SetRightButtonIco(int resId) {
		if (m_RightButton != null) {
			m_RightButton.setImageResource(resId);
		}
	}

	public void SetLeftButtonOnClickListener(View.OnClickListener listener) {
		if (m_LeftButton != null) {
			m_LeftButton.setOnClickListener(listener);
		}
	}

	public void SetRightButtonOnClickListener(View.OnClickListener listener) {
		if (m_RightButton != null) {
			m_RightButton.setOnClickListener(listener);
		}
	}

	/**
	 * 标题栏返回按钮
	 */
	public void GoBack(View v) {
		finish();
	}

	/**
	 * 有登录的用户时返回true，否则打开登录界面
	 */
	public boolean IsNext() {
		// Logged in means a non-empty saved UserID.
		if (UserLoginInfo.UserState(this)) {
			return true;
		}
		GoTo.Login(this);
		return false;
	}

	/**
	 * 发送请求，结果在界面线程回到onReceiveDataEvent
	 * 
	 * @return 0是放入成功，1用户未登陆，2网络服务器未连接（或服务未绑定），3发送已关闭
	 */
	public int Send(SocketTransferData data, boolean IsLogin) {
		// Until the first onServiceConnected the static field is null, so an early request returns
		// 2 and is not queued.
		if (m_ServiceManage.bindService == null) {
			return 2;
		}
		// Replaces any listener already on data. The service calls EndSend, and runOnUiThread
		// moves the result to the main thread for onReceiveDataEvent.
		data.resultDataListener = new Listeners.ResultDataListener() {
			@Override
			public void EndSend(final SocketTransferData result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onReceiveDataEvent(result);
					}
				});
			}
		};
		return m_ServiceManage.bindService.Transfer.Send(data, IsLogin);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Package-private empty hooks; subclasses in this package override the ones they need.
	 */
	void onServiceBindSucceedEvent(MainService service) {
	}

	void onChangeConnedStateEvent(int ConnedState, Object object) {
	}

	void onReloadEvent() {
	}

	/**
	 * 请求失败或服务器带回消息时提示用户
	 */
	void onReceiveDataEvent(SocketTransferData data) {
		// Example: Code 0 with an empty Message shows nothing; a non-zero code, or any message,
		// shows a toast.
		if (data.GetCode() != 0 || !data.GetMessage().trim().equals("")) {
			m_Toast.ShowToast(data);
		}
	}
}
