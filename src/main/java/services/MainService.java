/*
 * Long-running Android service that owns the app's shared objects: the socket transfer, location
 * client, notification manager, image loader, data holder, storage paths and update manager. All
 * are built in onCreate and handed to bound clients through NewBinder. Location is one-shot:
 * StartLocation configures and starts the client, and the listener saves the first fix, broadcasts
 * it within the app and stops the client. The service stops UpdateService when created and starts
 * it again when destroyed. gotoMain opens the main screen after a delay and then reports the app
 * version over the transfer.
 */
package services;

import Config.LocationInfoItem;

import CustomClass.BroadcastTypeEnum;

import Utils.DeviceInfoManage;
import Utils.ImageLoaderTools;
import Utils.MyNotificationManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmevex.chedeer.MainActivity;

import java.util.List;

/**
 * 主服务
 */
public class MainService extends Service {

	/**
	 * Holds one binder per service instance; getService gives bound clients direct access to the
	 * public fields below.
	 */
	private final IBinder m_binder = new NewBinder();
	
	public SocketTransfer Transfer = null;
    public LocationClient mLocClient = null;
    MyLocationListener myListener = new MyLocationListener();
    /**
     * Replaced with a new item on each location fix, so readers should fetch the field again
     * rather than keep an old reference.
     */
    public LocationInfoItem m_LocationInfoItem = new LocationInfoItem();
    public MyNotificationManager m_MyNotificationManager = null;
    public ImageLoader imageLoader = null;
    public Datas Datas = null;
    public FPManage m_FPManage = null;
    public UpdateManager m_UpdateManager = null;
    
    public class NewBinder extends Binder 
    {
		public MainService getService() 
		{
			return MainService.this;
    	}
    }
	
	@Override
	public IBinder onBind(Intent arg0) 
	{
		return m_binder;
	}
	
	@Override
    public void onCreate() 
    {
		//停止更新服务
		stopService(new Intent(this, UpdateService.class));
		// FPManage is built first, and its constructor creates the storage folders. The saved
		// location is loaded before the listener is registered, so a last known position exists
		// before any new fix arrives.
		m_FPManage = new FPManage(this);
		m_LocationInfoItem.LoadFile(this);		
		//初始化定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
    	Datas = new Datas();
    	//初始化更新管理者
    	m_UpdateManager = new UpdateManager(this);
    	Transfer = new SocketTransfer(this);
    	//初始化本地通知管理
    	m_MyNotificationManager = new MyNotificationManager(this);
    	// The notification manager is also published through a static field of MyActivityManager,
    	// so it can be reached there without a service reference.
    	MyActivityManager.m_MyNotificationManager = m_MyNotificationManager;
    	imageLoader = ImageLoaderTools.GetImageLoader(this);
    	// Transfer.Start is called only after all the fields above are set.
    	Transfer.Start();
        super.onCreate();
    }
    
    @Override
    public void onStart(Intent intent, int startId) 
    {
        super.onStart(intent, startId);
    }
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) 
	{
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return super.onStartCommand(intent, START_STICKY, startId);
    }
	
	/**
     * 重载函数
     */
    @Override
    public void onDestroy() 
    {   	
    	Intent localIntent = new Intent();    
        localIntent.setClass(this, UpdateService.class);    
        startService(localIntent);	
    	//停止连接和定位
    	Transfer.Stop();
    	mLocClient.stop();
    	mLocClient.unRegisterLocationListener(myListener);
    	//注销全部通知
        m_MyNotificationManager.clearAll();
        super.onDestroy();
    }
    
    /**
     * 跳转到主界面
     * @param context
     * @param interval
     */
    public void gotoMain(final Context context, int interval) {
    	// The context must be an Activity; any other context throws ClassCastException here,
    	// before the delay is scheduled.
    	final Activity m= (Activity)context;
    	// The no-argument Handler binds to the calling thread's looper, so gotoMain must be called
    	// from a thread that has one, such as the UI thread.
    	Handler mHandler = new Handler();
    	mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String VersionName = "";
	        	try {
					// If the version lookup throws, VersionName stays empty. An empty name never
					// matches a stored non-empty name, so the else branch runs.
					VersionName = DeviceInfoManage.getVersionName(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
	            String OldVersionName = UserLoginInfo.OldVersionName(m);
	            
	            // Both branches open MainActivity and finish the current activity. The running
	            // version is saved only when it differs from the stored one or none is stored; for
	            // example, stored name X and running name Y take the else branch and store Y.
	            if (VersionName.equals(OldVersionName) && !OldVersionName.equals(""))/*判断当前版本号*/{
	                m.startActivity(new Intent(m, MainActivity.class));
	                m.finish();
	                
	            } else {	            	
	            	m.startActivity(new Intent(m, MainActivity.class));
	                m.finish();
	                UserLoginInfo.SetOldVersionName(m, VersionName);
	            }
	            // The version name is read again here, outside the try, and sent through Transfer
	            // after the screen switch.
	            Transfer.VersionUpdate(DeviceInfoManage.getVersionName(context));
			}
		}, interval);
    }
    
    //判断指定应用是否在前台
    protected static boolean isTopActivity(Activity activity) {
        boolean isTop = false;
        // The fixed package name is compared with the top activity of the most recent running
        // task.
        String packageName = "com.memutech.carnurse";
        ActivityManager activityManager = (ActivityManager) activity
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
                .getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            System.out.println("---------------包名-----------"
                    + tasksInfo.get(0).topActivity.getPackageName());
            if (packageName.equals(tasksInfo.get(0).topActivity
                    .getPackageName())) {
                isTop = true;
            }
        }
        return isTop;
    }
    
    /**
     * ScanSpan is passed to the option as given, but the listener stops the client after its first
     * fix, so each call normally yields one location.
     */
    public void StartLocation(int ScanSpan)
    {
    	LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(2);
        option.setAddrType("all");
        option.setScanSpan(ScanSpan);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    
    public void SendBroadcast(BroadcastTypeEnum type, LocationInfoItem item)
    {
    	Intent mIntent = new Intent("com.memecultures.amazing.broadcast.networdstate");
		mIntent.setPackage(getPackageName());// 位置只发给本应用
		mIntent.putExtra("type", type.getValue());
		// The item adds its own extras to the intent, alongside the numeric type value, before the
		// intent is sent.
		item.AddIntent(mIntent);
		sendBroadcast(mIntent);
    }
    
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        	// Each fix replaces the shared item and saves it to file so onCreate can reload it
        	// next time, then broadcasts it. No further fixes arrive after the stop until
        	// StartLocation runs again.
        	m_LocationInfoItem = new LocationInfoItem(location);
        	m_LocationInfoItem.SaveFile(MainService.this);
        	SendBroadcast(BroadcastTypeEnum.LocationListener, m_LocationInfoItem);
        	mLocClient.stop(); //定位一次就停止
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


}
