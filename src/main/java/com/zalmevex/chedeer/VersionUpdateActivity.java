/*
 * Shows an available app update and downloads it. When the service binds, SetData fills the
 * screen, and GetSize starts a thread that reads the package's Content-Length. Pressing OK starts
 * a second thread that streams the file into the app folder on storage. Both threads report back
 * only through the shared handler, which runs on the main thread and updates the size label or the
 * progress bar, or starts installation. The item read from the intent in onCreate decides whether
 * the update is forced; if it is, cancel is hidden and closing exits every tracked activity
 * instead of just this one.
 */
package com.zalmevex.chedeer;

import Config.VersionUpdateItem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.SpeedParts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import services.MainService;
import services.MyActivityManager;

public class VersionUpdateActivity extends NewBaseActivity implements
		View.OnClickListener {
	Button bt_OK;
	Button bt_quxiao;
	Button bt_tuichu;
	TextView tv_neirong;
	TextView tv_tishi;
	TextView tv_banben;
	TextView tv_daxiao;
	LinearLayout ll_jindu;
	ProgressBar progressBar1;
	VersionUpdateItem item = null;
	/**
	 * Unit sizes used by ByteConversionGBMBKB; GB is 1073741824, which still fits in an int.
	 */
	int GB = 1024 * 1024 * 1024;// 定义GB的计算常量
	int MB = 1024 * 1024;// 定义MB的计算常量
	int KB = 1024;// 定义KB的计算常量

	/**
	 * Percentage written by the download thread and read by the handler on DOWN_UPDATE.
	 */
	int progress = 0;// 当前进度
	/* 下载中 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;
	/* 失败 */
	private static final int DOWN_ERROR = 3;
	/**
	 * Message of the last download exception; it is set before DOWN_ERROR is sent and shown as a
	 * toast.
	 */
	String Error = "";// 错误信息

	/**
	 * Default file name, replaced by the last path segment of the download URL when that segment
	 * is not empty.
	 */
	String SaveFileName = "1.apk";

	/**
	 * Download folder, filled from GetAppPath when the service binds; until then it is empty.
	 */
	String SaveFilePath = "";
	/* 是否取消更新 */
	private boolean interceptFlag = false;

	private ProgressBar mProgress;
	/**
	 * Receives messages from both worker threads: msg.what is either one of the DOWN_ codes or,
	 * from the size thread, the content length itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:// 下载中
				ll_jindu.setVisibility(View.VISIBLE);
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER: // 下载结束
				installApk();
				ll_jindu.setVisibility(View.GONE);
				break;
			case DOWN_ERROR:
				Toast.makeText(VersionUpdateActivity.this, Error, 2).show();
				ll_jindu.setVisibility(View.GONE);
				bt_OK.setEnabled(true);
				break;
			// Example: a length of 5242880 arrives here and is shown as 5.00MB, while the -1 sent
			// on failure is ignored and the label keeps its unknown-size text.
			default:
				// 其余消息为文件大小
				if (msg.what > 0)
					tv_daxiao.setText(ByteConversionGBMBKB(msg.what));
				break;
			}
		};
	};

	/**
	 * Runs on its own thread started by GetSize and only connects to read the Content-Length
	 * header, never the body; every failure sends -1.
	 */
	private Runnable daxiao = new Runnable() {

		@Override
		public void run() {

			URL url;
			try {
				url = new URL(item.get_DownloadURL());
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				handler.sendEmptyMessage(length);

			} catch (MalformedURLException e) {
				handler.sendEmptyMessage(-1);
			} catch (IOException e) {
				handler.sendEmptyMessage(-1);
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	};

	/**
	 * 下载线程
	 */
	private Runnable downApkRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				URL url = new URL(item.get_DownloadURL());
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// This may be -1 when the server sends no Content-Length; it is only used for the
				// percentage.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(SaveFilePath);
				if (!file.exists()) {
					file.mkdir();
				}
				// Takes the text after the last slash, e.g. a URL ending in /app-2.apk gives
				// app-2.apk; a URL ending in a slash yields an empty name and keeps the previous
				// SaveFileName.
				String fileName = item.get_DownloadURL().substring(	item.get_DownloadURL().lastIndexOf("/") + 1);
				if (!fileName.equals("")) {
					SaveFileName =fileName;
				}
				String apkFile = SaveFilePath + "/" + SaveFileName;
				
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// Reads 1 KB at a time and posts a progress update after every read; a read of
				// zero or less ends the download and asks the handler to install. Close sets
				// interceptFlag, which stops the loop after the current chunk without sending
				// DOWN_OVER.
				do {
					int numread = is.read(buf);
					count += numread;
					// Example: 512000 of 1024000 bytes gives 50.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					handler.sendEmptyMessage(DOWN_UPDATE);
					if (numread <= 0) {
						// 下载完成通知安装
						handler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				// Error is written on this thread and read on the main thread by the handler.
				Error = e.getMessage();
				handler.sendEmptyMessage(DOWN_ERROR);
				e.printStackTrace();

			} catch (IOException e) {
				Error = e.getMessage();
				handler.sendEmptyMessage(DOWN_ERROR);
				e.printStackTrace();

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_update);
		setTitle("版本更新");

		item = VersionUpdateItem.ReadIntent(getIntent());
		initView();
		SetLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoBack(v);

			}
		});

	}

	/**
	 * The download path and screen data are set only once the service binds.
	 */
	void onServiceBindSucceedEvent(MainService service) {
		SaveFilePath = GetAppPath();
		SetData();

	}

	public void initView() {
		tv_daxiao = (TextView) findViewById(R.id.tv_daxiao);
		tv_banben = (TextView) findViewById(R.id.tv_banben);
		tv_neirong = (TextView) findViewById(R.id.tv_neirong);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		ll_jindu = (LinearLayout) findViewById(R.id.ll_jindu);
		bt_OK = (Button) findViewById(R.id.bt_OK);
		bt_OK.setOnClickListener(this);
		bt_quxiao = (Button) findViewById(R.id.bt_quxiao);
		bt_quxiao.setOnClickListener(this);
		mProgress = (ProgressBar) findViewById(R.id.progressBar1);
		bt_tuichu = (Button) findViewById(R.id.bt_tuichu);
		bt_tuichu.setOnClickListener(this);
		
		
	}
/**
 * Sets interceptFlag to stop any running download. For a forced update it then exits and clears
 * all activities tracked by MyActivityManager; otherwise only this screen closes.
 */
void Close()
{

	if (!interceptFlag) {
		interceptFlag = true;
	}
	if (item.get_ForceUpdate()) {
		MyActivityManager.getInstance().exit();// 退出
		MyActivityManager.getInstance().clear();
	} else {
		finish();
	}
}
	/**
	 * Does nothing when the intent carried no item. A forced update hides the cancel button and
	 * shows the notice, otherwise the exit button is hidden, so only one closing button remains
	 * besides OK. It ends by starting the size lookup.
	 */
	void SetData() {
		if (item != null) {
			tv_daxiao.setText("未知大小");
			tv_banben.setText(item.get_LastVersion());
			tv_neirong.setText(Html.fromHtml(item.get_Description()));
			if (item.get_ForceUpdate()) {
				bt_quxiao.setVisibility(View.GONE);
				tv_tishi.setVisibility(View.VISIBLE);
			} else {
				bt_tuichu.setVisibility(View.GONE);
			}
			GetSize();
		}
	}

	/**
	 * 字节转换为为GB、MB、KB
	 */
	public String ByteConversionGBMBKB(int KSize) {
		// Picks the largest unit whose integer quotient is at least 1; e.g. 1536 gives 1536/1024 =
		// 1, so 1.50KB, while 900 falls through to 900Byte.
		DecimalFormat fnum = new DecimalFormat("##0.00");// 将结果保留2位小数
		if (KSize / GB >= 1) { // 查看最大单位是否为GB
			return fnum.format((float) KSize / GB) + "GB";
		} else if (KSize / MB >= 1) { // 查看最大单位是否为MB
			return fnum.format((float) KSize / MB) + "MB";
		} else if (KSize / KB >= 1) { // 查看最大单位是否为KB
			return fnum.format((float) KSize / KB) + "KB";
		} else { // 刚才除法都不成立，那就是b
			return KSize + "Byte";
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The button stays disabled while downloading so a second tap cannot start another thread;
		// DOWN_ERROR enables it again.
		case R.id.bt_OK:
			downloadApk();
			bt_OK.setEnabled(false);
			break;
		case R.id.bt_quxiao:
			Close();

			break;
		case R.id.bt_tuichu:

			Close();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			flag = super.onKeyDown(keyCode, event);
			break;

		case KeyEvent.KEYCODE_HOME:

			flag = super.onKeyDown(keyCode, event);
			break;

		// Super is not called for Back. For a forced update it goes through Close and exits;
		// otherwise this method does nothing with the key.
		case KeyEvent.KEYCODE_BACK:
			if (item.get_ForceUpdate()) {
				Close();
			}
			flag = false;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;

	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		// Each call starts a new thread on the shared downApkRunnable; onClick disables OK after
		// calling this, so normally only one runs.
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	public void GetSize() {
		Thread downLoadThread = new Thread(daxiao);
		downLoadThread.start();
	}

	/**
	 * 获取程序根目录
	 */
	public static String GetAppPath() {
		// Uses the SpeedParts folder on external storage when it is mounted, otherwise under the
		// system root directory, and creates it; returns an empty string if anything throws.
		String Path = "";
		File Dir = Environment.getRootDirectory();
		File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Path = sdCardDir.getPath();
				Path += "/" +"SpeedParts";
			} else {
				Path = Dir.getPath();
				Path += "/" + "SpeedParts";
			}
			CreateFolder(Path);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return Path;
	}

	/**
	 * Returns true when the folder already exists or mkdirs succeeds, and false when creation
	 * fails or throws.
	 */
	public static boolean CreateFolder(String Path) {
		boolean m = false;// 创建功能
		try {
			File temp = new File(Path);
			if (!temp.exists()) {
				m = temp.mkdirs();
			} else {
				m = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return m;
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		// Builds the same path the download thread wrote to and returns quietly if the file is
		// missing, then opens the package installer with a file URI.
		File apkfile = new File(SaveFilePath + "/" + SaveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
		// 强制更新时关闭应用
		if (item.get_ForceUpdate()) {
			Close();
		}
		finish();
	}

}
