/*
 * Keeps one TCP connection to a server whose host and port come from stored login info, and
 * exchanges BSON documents over it. A connection thread reconnects whenever a network is available
 * and starts auto-login. On its first pass it also starts a send thread, which drains a FIFO send
 * list, and a result thread, which reads length-prefixed packets. Each sent request waits in a
 * pending list until a reply carrying its "RID" arrives; packets without "RID" are server pushes.
 * Connection and login state are int codes changed only through ChangeConnedState and
 * ChangeLoginState, which broadcast each change, and UI effects from packets are posted to
 * Handlers instead of running on the reader thread.
 */
package services;

import Config.Config;
import Config.VersionUpdateItem;

import CustomClass.BroadcastTypeEnum;
import CustomClass.GoTo;
import CustomClass.MyToast;

import CustomControls.MyAlertDialog;

import DataItem.ServerRequestItem;

import Utils.DeviceInfoManage;
import Utils.LogTool;
import Utils.NetworkTools;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.actionbarsherlock.R;
import com.zalmevex.chedeer.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.bson.BSON;
import org.bson.BSONObject;
import org.bson.types.ObjectId;

public class SocketTransfer {
	NetworkTools m_NetworkTools = null;// 网络信息
	MyToast m_Toast = null;
	/**
	 * On every connectivity broadcast this refreshes the shared info field, which the connection
	 * thread reads to decide whether to connect; when a network is available it also wakes that
	 * thread from its no-network wait.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// 这个监听网络连接的设置
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				LogTool.d(TAG, "网络状态已经改变");
				connectivityManager = (ConnectivityManager) m_Service
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					LogTool.d(TAG, "当前网络名称：" + name);
					if (connectionThread != null) {
						connectionThread.onThreadResume();
					}
				} else {
					LogTool.d(TAG, "没有可用网络");
				}
			}
		}
	};

	MainService m_Service = null;
	/**
	 * While false, Send refuses every request with code 3; the version-update handler clears it
	 * for a forced update and only OpenSend sets it again.
	 */
	boolean m_SendState = true;
	String TAG = "TAG";
	Socket socket = null;// 定义Socket.

	/**
	 * 服务器状态和用户登录状态
	 */
	public volatile int ConnedState = 0; // 0未连接 1连接中 2已连接
	public int LoginState = 0; // 0未登录 1登录陆未连接 2登录中 3登录已连接
	// 数据 发送列表 等待列表 结果列表
	SocketTransferDataList sendDataList = new SocketTransferDataList();
	SocketTransferDataList NoResultDataList = new SocketTransferDataList();
	List<BSONObject> ResultDataList = new ArrayList<BSONObject>();
	ByteList tempResult = new ByteList();

	/**
	 * Gets every decoded packet that reaches ProcessingNotice, replies and pushes alike, and
	 * checks each field separately, so one packet can show a toast, a dialog, run an action and
	 * post a notification together.
	 */
	Handler noticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BSONObject noticeBsonObject = (BSONObject) msg.obj;
			ServerRequestItem item = new ServerRequestItem(noticeBsonObject);
			if (noticeBsonObject.containsField("Toast")) { // 打印出toast
				// Builds a new toast on whichever activity the manager returns now, so the toast
				// appears on the current screen rather than the one current at construction.
				m_Toast = new MyToast(
						MyActivityManager.getInstance().get());
				if (m_Toast != null) {
					m_Toast.ShowToast(item.getmToast());
				}
			}

			if (noticeBsonObject.containsField("Dialog")) { // 弹出对话框
				Dialogs(item.getmDialogItem());
			}

			if (noticeBsonObject.containsField("Action")) { // 执行行为
				GotoAction(item.getmActionItem());
			}

			if (noticeBsonObject.containsField("ObjectChanged")) {
			}

			if (noticeBsonObject.containsField("Notify")) { // 在状态栏 提示用户信息
				UpdateNotification(item.getNotify());
			}
		}
	};
	/**
	 * All three threads are created lazily, the connection thread by Start and the other two by
	 * the connection thread's first loop pass.
	 */
	ConnectionThread connectionThread = null;// 负责连接的线程类
	SendThread sendThread = null;// 发送线程
	Thread resultThread = null;// 结果返回线程

	/**
	 * 连续发送失败次数
	 */
	int SendErrorCount = 0;

	/**
	 * Registers the connectivity receiver, so Stop must be called to unregister it. info is seeded
	 * here so the connection thread can decide before the first broadcast arrives.
	 */
	public SocketTransfer(MainService _service) {
		m_Service = _service;
		m_Toast = new MyToast(MyActivityManager.getInstance()
				.get());
		m_NetworkTools = new NetworkTools(_service);// 初始化
		info = m_NetworkTools.getActiveNetworkInfo();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		m_Service.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Setting login state 1 when stored credentials exist is what makes the connection thread
	 * auto-login once connected; the null check stops repeated Start calls from spawning a second
	 * connection thread.
	 */
	public void Start() {
		if (UserLoginInfo.UserState(m_Service)) {// 如果用过登陆
			ChangeLoginState(1);
		}
		if (connectionThread == null) {// 如果连接的线程没启动
			connectionThread = new ConnectionThread();
			connectionThread.start();
		}
	}

	// 初始化Socket对象
	private Socket InitializeSocket() {
		try {
			socket = null;// 如果已经关闭了，重新申请
			socket = new Socket();
			socket.setReuseAddress(true);// 设置可以重绑定本地端口
		} catch (Exception e) {
			socket = null;
		}
		return socket;
	}

	/**
	 * @param type
	 * @param values
	 *            描述：发送广播
	 */
	public void SendBroadcast(BroadcastTypeEnum type, int values) {
		Intent mIntent = new Intent("com.memecultures.amazing.broadcast.networdstate");
		mIntent.putExtra("type", type.getValue());
		mIntent.putExtra("values", values);
		m_Service.sendBroadcast(mIntent);
	}

	/**
	 * @param connedState
	 *            描述：改变服务器状态
	 */
	private void ChangeConnedState(int connedState) {
		// Acts only on a real change, so repeated calls with the same state neither rebroadcast
		// nor fail pending requests a second time.
		try {
			if (ConnedState != connedState) {
				ConnedState = connedState;
				SendBroadcast(BroadcastTypeEnum.ConnedState, ConnedState);
				switch (ConnedState) {
				case 0:
					LogTool.i(TAG, "服务器未连接");
					// Each pending request is marked DisposeState 4 with an error code and its
					// callback fired; after that all three lists are cleared, so queued requests
					// not yet written are dropped with no callback.
					for (int n = 0; n < NoResultDataList.size(); n++) {
						NoResultDataList.get(n).DisposeState = 4;
						NoResultDataList.get(n).exception = "0x03000004";
						NoResultDataList.get(n).OnMyAction();
					}
					sendDataList.list.clear();
					NoResultDataList.list.clear();
					ResultDataList.clear();
					// Login falls back to 1 while credentials remain stored, so the next
					// successful connection runs auto-login again.
					if (UserLoginInfo.UserState(m_Service)) {
						ChangeLoginState(1);
					} else {
						ChangeLoginState(0);
					}
					break;
				case 1:
					LogTool.i(TAG, "服务器连接中");
					// 正在连接服务器
					break;
				case 2:
					LogTool.i(TAG, "服务器已连接");
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * @param loginState
	 *            描述：改变用户登录状态
	 */
	private void ChangeLoginState(int loginState) {
		try {
			// Like the connection state, a change is broadcast only when the value differs; moving
			// to 0 also clears every notification.
			if (LoginState != loginState) {
				LoginState = loginState;
				SendBroadcast(BroadcastTypeEnum.LoginState, LoginState);
				switch (LoginState) {
				case 0:
					LogTool.i(TAG, "用户未登录");
					ClearNotice();
					break;
				case 1:
					LogTool.i(TAG, "用户登陆未连接");
					break;
				case 2:
					LogTool.i(TAG, "用户登录中");
					break;
				case 3:
					LogTool.i(TAG, "用户登录已连接");
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服务销毁时停止：注销网络监听，结束各线程并断开服务器
	 */
	public void Stop() {
		// The receiver is unregistered first so no connectivity broadcast resumes the connection
		// thread while it closes; Disconnect comes last and drops the state to 0, which fails all
		// pending requests.
		m_Service.unregisterReceiver(mReceiver);
		if (connectionThread != null)
			connectionThread.closeThread();
		if (sendThread != null)
			sendThread.closeThread();
		if (resultThread != null)
			resultThread.interrupt();
		Disconnect();
	}

	/**
	 * 断开服务器
	 * 
	 * @return
	 */
	public boolean Disconnect() {
		// Returns false only when socket.close throws; errors from shutting down or closing the
		// streams are ignored. The state always ends at 0.
		boolean back = true;
		try {
			if (socket != null) {
				try {
					socket.shutdownInput();
					socket.shutdownOutput();
					input.close();
					output.close();
				} catch (IOException e) {
				}
				socket.close();
			}
		} catch (IOException e) {
			back = false;
		}
		ChangeConnedState(0);
		return back;
	}

	private void ProcessingNotice(final BSONObject dataBsonObject) {
		// Hands the packet to noticeHandler with what=1, so its UI work runs on the Looper the
		// handler was built with, not on the reader thread.
		noticeHandler.sendMessage(noticeHandler.obtainMessage(1, dataBsonObject));
	}

	/**
	 * @param dataBsonObject
	 *            描述：进行数据解析与发送点的关联
	 */
	private void DataDistribution(BSONObject dataBsonObject) {
		if (dataBsonObject.containsField("RID")) {
			int TransferDataID = (Integer) dataBsonObject
					.get("RID");
			SocketTransferData rData = NoResultDataList
					.GetTransferDataID(TransferDataID);// //根据结果ID获取当前结果
			if (rData != null) {
				// SetResultData decides DisposeState; when it is not 3 the request stays pending
				// and this packet's notice fields are never processed.
				rData.SetResultData(dataBsonObject);
				if (rData.DisposeState != 3)
					return;
				// Code 0 means success; a Login reply then stores the returned token and user ID
				// and moves login to state 3, and a VersionUpdate reply is passed to handler.
				int Success = (Integer) rData.ResultData.get("Code");
				if (Success == 0) {// 请求成功后的操作
					try {
						if (rData.requestType.equals("Login")) {// 登录命令时

							// 对用户信息进行更新
							String userToken = (String) rData.ResultData
									.get("UToken");
							String userID = rData.ResultData.get("UserID")
									.toString();
							UserLoginInfo.SetUserLoginInfo(m_Service,
									userToken, userID);
							ChangeLoginState(3);
						} else if (rData.requestType.equals("GetNotifications")) {
						} else if (rData.requestType.equals("SpeedParts.GetCarModels")) {
						} else if (rData.requestType.equals("GetCarModelList")) {
						} else if (rData.requestType.equals("VersionUpdate")) {
							Message msg = handler.obtainMessage();
							msg.obj = rData;
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
					}

				}
				// The request leaves the pending list before its callback runs, and this happens
				// for failure codes as well as success.
				NoResultDataList.Remove(rData);
				rData.OnMyAction();
				// 这里是联网请求成功的消息回调
			}
		} else {
			LogTool.e("服务器主动推送", "这里是服务器主动推送的消息");
			/**
			 * 处理服务器异常
			 */
			if (dataBsonObject.containsField("Code")) {
				// A push with Code -1 logs out, clearing stored credentials and dropping both
				// states to 0; other pushes without Code are kept in ResultDataList.
				if ((Integer) dataBsonObject.get("Code") == -1) {// 如果是用户登陆信息错误
					Logout();
				}
			} else
				// 正常的服务端推送信息
				ResultDataList.add(dataBsonObject);
		}

		ProcessingNotice(dataBsonObject);
	}

	/**
	 * 描述：清空通知启动栏
	 */
	void ClearNotice() {
		m_Service.m_MyNotificationManager.clearAll();
	}

	/**
	 * 发送数据
	 * 
	 * @return 0是放入成功，1用户未登陆，2网络服务器未连接，3发送已关闭
	 */

	public int Send(SocketTransferData data, boolean IsLogin) {
		// Checks run in order: sending closed gives 3, no connection gives 2, and a missing login
		// gives 1 only when IsLogin is true.
		if (m_SendState) {
			if (ConnedState != 2)
				return 2;
			if (LoginState != 3 && IsLogin)
				return 1;
			String _UserID = UserLoginInfo.UserID(m_Service);
			// An empty stored ID means no user is logged in; a non-empty one must be a valid
			// ObjectId hex string, or the constructor throws.
			if (!_UserID.equals("")) {
				data.SendData.put("UserID", new ObjectId(_UserID));
			}
			data.SendData.put("App", "SpeedParts");
			data.SendData.put("AppVer", DeviceInfoManage
					.getVersionName(m_Service));
			data.SendData.put("DeviceName", android.os.Build.MODEL);
			data.SendData.put("OS", "Android");
			data.SendData.put("Ver", DeviceInfoManage
					.getVersionName(m_Service));
			data.SendData
					.put(
							"DeviceID",
							android.provider.Settings.Secure
									.getString(
											m_Service.getContentResolver(),
											android.provider.Settings.Secure.ANDROID_ID));
			data.SendData.put("Language", m_Service.getResources()
					.getConfiguration().locale.getLanguage());
			// With no location fix, positioning starts and the request goes out without
			// LocationInfo; a stale fix restarts positioning but is still attached. A latitude of
			// exactly 0 counts as no fix.
			if (m_Service.m_LocationInfoItem == null
					|| m_Service.m_LocationInfoItem.get_LocationItem() == null) {
				m_Service
						.StartLocation(10);// 启动定位
			} else {
				if (m_Service.m_LocationInfoItem.IsLocationInvalid())
					m_Service.StartLocation(10);
				if (m_Service.m_LocationInfoItem.get_LocationItem().get_Lat() != 0)
					data.SendData.put("LocationInfo",
							m_Service.m_LocationInfoItem.ToBsonObject());
			}
			// The request is queued first and the send thread is then woken from its idle wait; if
			// that thread does not exist yet, the item waits until it starts.
			sendDataList.Add(data);
			if (sendThread != null) {
				sendThread.add(); // 放入法送消息
			}
			return 0;
		}
		return 3;
	}
	
	/**
     * @return 用户是否已登录
     */
    public boolean IsLogin() {
       return  UserLoginInfo.UserState(m_Service);
    }
    

	/**
	 * 用户退出后在这里要清空一系列数据
	 */
	public void Logout() {
		UserLoginInfo.SetUserLoginInfo(m_Service, "", "");
		ChangeLoginState(0);
		ChangeConnedState(0);
	}

	public void OpenSend() {
		m_SendState = true;
	}

	public void CloseSend() {
		m_SendState = false;
	}

	/**
	 * 连接到服务器
	 */
	public void Connect() {
		// An existing socket is torn down first, which sets the state to 0 and fails any pending
		// requests before the new attempt.
		if (socket != null) {
			LogTool.i(TAG, "正在断开服务器连接");
			Disconnect();
		}
		LogTool.i(TAG, "正在初始化服务器连接");
		InitializeSocket();
		if (socket != null) {
			// 设置超时断开
			try {
				// State 1 during the blocking connect, which waits up to Config.TIMEOUT, makes the
				// send thread hold its queue. The streams are fetched before state 2 so any thread
				// that sees 2 finds them set.
				ChangeConnedState(1);
				String HOST = UserLoginInfo.ServiceIP(m_Service);
				int PORT = UserLoginInfo.ServicePort(m_Service);
				socket.connect(new InetSocketAddress(HOST, PORT), Config.TIMEOUT);
				input = socket.getInputStream();
				output = socket.getOutputStream();
				ChangeConnedState(2);
			} catch (Exception e) {
				ChangeConnedState(0);
			}
		}
	}

	/**
	 * Thread.sleep clears the interrupt status when it throws, and the exception is swallowed, so
	 * the loops that use this stop through their isClose flag.
	 */
	public static void MySleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 在这里自动登录连接
	 */
	void LoginLink() {
		// Login state 2 is set before queuing so the connection thread's next pass does not send a
		// second auto-login; Send gets IsLogin false because the user is not logged in yet.
		if (!UserLoginInfo.UserState(m_Service)) {
			ChangeLoginState(0);
			return;
		}
		SocketTransferData data = DataRequest.AutoLogin(UserLoginInfo
				.UserID(m_Service), UserLoginInfo.UserToken(m_Service));
		data.resultDataListener = resultDataListener;
		ChangeLoginState(2);
		Send(data, false); // 放入待发送列表
	}
	/**
	 * 自动更新
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					try {
						SocketTransferData data = (SocketTransferData) msg.obj;
						VersionUpdateItem _VersionUpdateItem = new VersionUpdateItem(
								data.ResultData);
						if (_VersionUpdateItem.IsUpdata()) {
							if (_VersionUpdateItem.get_ForceUpdate()) {
								CloseSend();
							}
							m_Service.m_UpdateManager.Update(_VersionUpdateItem);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	// 线程类
	public class ConnectionThread extends Thread {
		private boolean isClose = false;
		private int currentPage = 0;
		private boolean isPause = false;

		private ConnectionThread() {
		}

		public synchronized void add() {
			this.notify();
			LogTool.i(TAG, "连接恢复");
		}

		/**
		 * 设置页数
		 * 
		 * @param page
		 */
		public void setCurrentPage(int page) {
			currentPage = page;
		}

		/**
		 * 暂停线程
		 */
		public synchronized void onThreadPause() {
			isPause = true;
		}

		/**
		 * 线程等待
		 */
		private void onThreadWait() {
			try {
				synchronized (this) {
					wait();
					LogTool.i(TAG, "连接暂停");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 恢复线程
		 */
		public synchronized void onThreadResume() {
			isPause = false;
			notify();
		}

		/**
		 * 中断线程
		 */
		public synchronized void closeThread() {
			try {
				// notify releases a pending wait and interrupt cuts short a sleep, while the flag
				// set between them makes the loop condition end the thread.
				notify();
				setClose(true);
				interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public boolean isClose() {
			return isClose;
		}

		public void setClose(boolean isClose) {
			this.isClose = isClose;
		}

		@Override
		public void run() {
			while (!isClose && !isInterrupted()) {
				try {
					if (ConnedState == 0) {// 如果服务器未连通
						// With no network, the thread parks until the receiver reports one rather
						// than polling.
						if (info == null || !info.isAvailable()) {
							ChangeConnedState(0);
							onThreadWait();
						} else {
							Connect();
						}
					} else if (ConnedState == 2) {// 如果服务器已连接
						if (LoginState == 1) {// 用户登陆未连接
							LoginLink();
						}
					}
					// The worker threads start on the first pass whatever the connection result;
					// the send thread holds its queue and the result thread reads only while the
					// state is 2.
					if (sendThread == null) {// 如果发送线程未启动
						sendThread = new SendThread();
						sendThread.start();
					}
					if (resultThread == null) {// 如果结果返回线程未启动
						resultThread = new Thread(new ResultThread());
						resultThread.start();
					}
					// Sleeps 6 seconds between attempts while disconnected and 3 seconds while
					// connected or connecting.
					if (ConnedState == 0) {
						MySleep(6000);
					} else {
						MySleep(3000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void VersionUpdate(String Version) {
		SocketTransferData data = new SocketTransferData();
		data.requestType = "VersionUpdate";
		data.SendData.put("Version", Version);
		Send(data, false);
    }

	/**
	 * 发送线程
	 * 
	 */
	public class SendThread extends Thread {
		private boolean isClose = false;
		private int currentPage = 0;
		private boolean isPause = false;
		/**
		 * Counts idle 100 ms passes; after 600 of them, about a minute, the thread waits until
		 * Send calls add.
		 */
		int count = 0;// 没有数据计数;

		private SendThread() {
		}

		public synchronized void add() {
			this.notify();
			LogTool.i(TAG, "发送恢复");
		}

		public void setCurrentPage(int page) {
			currentPage = page;
		}

		public synchronized void onThreadPause() {
			isPause = true;
		}

		private void onThreadWait() {
			try {
				synchronized (this) {
					wait();
					LogTool.i(TAG, "发送暂停");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public synchronized void onThreadResume() {
			isPause = false;
			notify();
		}

		public synchronized void closeThread() {
			try {
				notify();
				setClose(true);
				interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public boolean isClose() {
			return isClose;
		}

		public void setClose(boolean isClose) {
			this.isClose = isClose;
		}

		@Override
		public void run() {
			while (!isClose && !isInterrupted()) {
				try {
					if (sendDataList.size() > 0) {
						LogTool.i(TAG, "正在发送");
						SocketTransferData sendData = sendDataList.get(0);// 获取list里面存在的第一条数据
						// Fails only the head request, with DisposeState 1 and its callback, and
						// resets the error count; ChangeConnedState(0) then fails every pending
						// request and clears the queue.
						if (ConnedState == 0 || SendErrorCount > 3) {
							if (sendData != null) {
								sendDataList.Remove(sendData);
								sendData.DisposeState = 1;
								sendData.exception = "0x03000004";
								ChangeConnedState(0);
								SendErrorCount = 0;
								sendData.OnMyAction();
								LogTool.i(TAG, "发送错误或服务器未连接");
							}
							continue;
						} else if (ConnedState == 1) {// 如果服务器正在连接
							LogTool.i(TAG, "正在连接服务器");
							continue;
						} else {// 服务器已连接
							try {
								// 先放入等待结果列表，结果可能在write返回前就到达
								sendData.DisposeState = 2;
								NoResultDataList.Add(sendData);// 添加到等待结果列表
								output.write(sendData.getSendData());
								sendDataList.Remove(sendData);// 移除列表
								SendErrorCount = 0;
								LogTool.i(TAG, "发送完毕");
							} catch (Exception e) {
								// On a failed write the request is taken out of the pending list
								// but stays at the head of the send list, so it is retried on the
								// next pass.
								NoResultDataList.Remove(sendData);
								SendErrorCount++;
							}
						}
					} else {// 没数据 等待列表为0
						count++;
						if (count > 600) {
							count = 0;
							onThreadWait();
						}
					}
					MySleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles the auto-login reply: Code 0 gives login state 3, any other code erases stored
	 * credentials and gives 0, and no reply (DisposeState not 3) returns to 1 so the connection
	 * thread tries again.
	 */
	Listeners.ResultDataListener resultDataListener = new Listeners.ResultDataListener() {

		@Override
		public void EndSend(SocketTransferData data) {
			if (data.DisposeState == 3) {
				int Success = (Integer) data.ResultData.get("Code");
				if (Success == 0) {
					ChangeLoginState(3);
				} else {
					UserLoginInfo.SetUserLoginInfo(m_Service, "", "");
					ChangeLoginState(0);
				}
			} else {
				ChangeLoginState(1);
			}
		}

	};

	private OutputStream output;
	private InputStream input;

	/**
	 * A Runnable variant of SendThread that loops forever without a close flag or idle wait, and
	 * adds a request to the pending list only after its write succeeds.
	 */
	class SendThread1 implements Runnable {
		int nowId = 0;

		public void run() {
			LogTool.i(TAG, "启动发送线程");
			while (true) {
				try {
					if (sendDataList.size() > 0) {
						LogTool.i(TAG, "正在发送");
						SocketTransferData sendData = sendDataList.get(0);// 获取list里面存在的第一条数据
						if (ConnedState == 0 || SendErrorCount > 3) {
							if (sendData != null) {
								sendDataList.Remove(sendData);
								sendData.DisposeState = 1;
								sendData.exception = "0x03000004";
								ChangeConnedState(0);
								SendErrorCount = 0;
								sendData.OnMyAction();
								LogTool.i(TAG, "发送错误或服务器未连接");
							}
							continue;
						} else if (ConnedState == 1) {// 如果服务器正在连接
							LogTool.i(TAG, "正在连接服务器");
							continue;
						} else {// 服务器已连接
							try {
								output.write(sendData.getSendData());
								sendDataList.Remove(sendData);// 移除列表
								sendData.DisposeState = 2;
								NoResultDataList.Add(sendData);// 添加到等待结果列表
								SendErrorCount = 0;
								LogTool.i(TAG, "发送完毕");
							} catch (Exception e) {
								SendErrorCount++;
							}
						}
					}
					MySleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A Runnable variant of ConnectionThread that checks the network through NetworkTools instead
	 * of info, never waits, and sleeps 3 seconds while disconnected and 1 second otherwise.
	 */
	class ConnectionThread1 implements Runnable {
		public void run() {
			while (true) {
				if (ConnedState == 0) {// 如果服务器未连通
					if (m_NetworkTools.isNetworkConnected()) {
						Connect();
					} else {
						ChangeConnedState(0);
					}
				} else if (ConnedState == 2) {// 如果服务器已连接
					if (LoginState == 1) {// 用户登陆未连接
						LoginLink();
					}
				}
				if (sendThread == null) {// 如果发送线程未启动
					sendThread = new SendThread();
					sendThread.start();
				}
				if (resultThread == null) {// 如果结果返回线程未启动
					resultThread = new Thread(new ResultThread());
					resultThread.start();
				}

				if (ConnedState == 0) {
					MySleep(3000);
				} else {
					MySleep(1000);
				}
			}
		}
	}

	class ResultThread implements Runnable {
		public void run() {
			LogTool.i(TAG, "启动接收线程");
			// Stops only on interrupt, which Stop sends; reading happens only while the state is
			// 2.
			while (!Thread.currentThread().isInterrupted()) {
				if (ConnedState == 2) {
					try {
						// 前4个字节为小端序的数据包总长度
						int ch1 = input.read();
						int ch2 = input.read();
						int ch3 = input.read();
						int ch4 = input.read();
						if ((ch1 | ch2 | ch3 | ch4) < 0)
							throw new EOFException();
						// Example: prefix bytes 0x10, 0x00, 0x00, 0x00 give 16. The length counts
						// these four bytes too, which is why they are also written into packet: a
						// BSON document starts with its own little-endian int32 total length.
						int DataSize = (ch2 << 8) + ch1 + (ch3 << 16)
								+ (ch4 << 24);
						if (DataSize < 4)
							throw new IOException("Invalid packet length: "
									+ DataSize);
						// 按实际收到的数据逐块写入，不预先按声明长度分配
						ByteArrayOutputStream packet = new ByteArrayOutputStream();
						packet.write(ch1);
						packet.write(ch2);
						packet.write(ch3);
						packet.write(ch4);
						byte[] chunk = new byte[8192];
						int Offset = 4;
						while (Offset < DataSize) {

							// Each read asks for no more than the bytes left in this packet, so
							// the next packet's prefix is never consumed; for DataSize 20000 full
							// reads take 8192, 8192 and 3612 bytes.
							int RecieveSize = input.read(chunk, 0,
									Math.min(chunk.length, DataSize - Offset));
							if (RecieveSize == -1)
								throw new EOFException();
							packet.write(chunk, 0, RecieveSize);
							Offset += RecieveSize;
						}
						byte[] buffer = packet.toByteArray();
						BSONObject dataBsonObject = BSON.decode(buffer);
						DataDistribution(dataBsonObject);
					} catch (Exception e) {
						// Any failure, including EOF, a bad length, a decode error or an exception
						// thrown while distributing, drops the state to 0 and fails every pending
						// request.
						ChangeConnedState(0);
					}
				}
			}
		}
	}

	private Dialog mDeleteDialog;
	private ConnectivityManager connectivityManager;
	public NetworkInfo info;

	/**
	 * The left button is always read and set, the right one only when present; both run their
	 * action and then dismiss the dialog stored in mDeleteDialog.
	 */
	private void Dialogs(final ServerRequestItem.DialogItem item) {

		MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(m_Service);
		alertBuilder.setTitle(item.getTitle()).setMessage(item.getMessage());

		alertBuilder.setNegativeButton(item.getButtonLeft().getName(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						GotoAction(item.getButtonLeft().getGotoItem());
						mDeleteDialog.dismiss();
					}
				});
		if (item.getButtonRight() != null) {
			alertBuilder.setPositiveButton(item.getButtonRight().getName(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							GotoAction(item.getButtonRight().getGotoItem());
							mDeleteDialog.dismiss();
						}
					});
		}

		mDeleteDialog = alertBuilder.create();
		// Touching outside does not close it, so one of the server-defined buttons has to be
		// pressed.
		mDeleteDialog.setCanceledOnTouchOutside(false);
		mDeleteDialog.show();
	}

	private void GotoAction(final ServerRequestItem.ActionItem Goto) {
		// Dispatches on type: UI starts an activity whose class name is the app package plus
		// target plus "Activity", Request sends a new request built from the params without
		// requiring login, Url opens a view intent, and Dial calls through GoTo.
		String type = Goto.getType();
		String target = Goto.getTarget();
		BSONObject par = Goto.getParams();
		if (type.equals("UI")) {
			try {
				Intent intent = new Intent();
				intent.setClassName(
						MyActivityManager.getInstance()
								.get(),
						"com.zalmevex.chedeer." + target + "Activity");
				MyActivityManager
						.getInstance().get()
						.startActivity(intent);
			} catch (Exception e) {
				Log.d("dsssssssssssssssss",
						"com.zalmevex.chedeer." + target + "Activity");
			}

		} else if (type.equals("Request")) {
			SocketTransferData data = new SocketTransferData();
			data.requestType = target;
			data.SendData.putAll(par);
			Send(data, false);
		} else if (type.equals("Url")) {
			// 外部 url
			Uri uri = Uri.parse(target);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			MyActivityManager.getInstance()
					.get().startActivity(intent);
		} else if (type.equals("Dial")) {
			GoTo.Call(MyActivityManager.getInstance().get(), "", target);
		} else if (type.equals("Back")) {

		} else if (type.equals("Close")) {

		}
	}

	/**
	 * Used as the notification ID, so each new server notification replaces the previous one
	 * instead of stacking.
	 */
	private static final int NOTIFICATION_FLAG = 3;

	private void UpdateNotification(final String notify) {

		Notification myNotify = new Notification();
		myNotify.icon = R.drawable.ic_launcher;// 设置下拉Bar显示的图标

		myNotify.tickerText = notify;
		myNotify.when = System.currentTimeMillis();
		myNotify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// FLAG_NO_CLEAR keeps the notification out of clear-all, while FLAG_AUTO_CANCEL removes it
		// when tapped; the tap opens MainActivity.
		myNotify.flags = Notification.FLAG_NO_CLEAR;
		myNotify.flags |= Notification.FLAG_AUTO_CANCEL;
		// 自定义通知布局

		RemoteViews rv = new RemoteViews(m_Service.getPackageName(),
				com.zalmevex.SpeedParts.R.layout.my_notification);
		// 设置通知文字
		rv.setTextViewText(com.zalmevex.SpeedParts.R.id.text_content, notify);
		// 设置通知布局
		myNotify.contentView = rv;
		// 设置点击跳转
		PendingIntent contentIntent = PendingIntent.getActivity(m_Service, 1,
				new Intent(m_Service, MainActivity.class),
				1);
		myNotify.contentIntent = contentIntent;
		m_Service.m_MyNotificationManager.mNotificationManager.notify(
				NOTIFICATION_FLAG, myNotify);

	}

}
