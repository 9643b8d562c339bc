/*
 * Posts status-bar notifications through the system NotificationManager, which the Context
 * constructor obtains. Each ShowNotfication overload builds a Notification with the launcher icon,
 * the title as ticker text, the app name as content title and the given content, plus auto-cancel
 * and default sound. The overloads differ only in where the id comes from and whether a tap opens
 * an Activity. Posting again with an id already shown replaces that notification. ShowNotfication
 * needs the Context constructor, because with the no-argument one every field stays null.
 */
package Utils;

import CustomClass.NotificationTypeEnum;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.actionbarsherlock.R;

public class MyNotificationManager{
	
	Context m_Context = null;
	String ns = Context.NOTIFICATION_SERVICE;
	
	public NotificationManager mNotificationManager = null;
	
	Resources m_Resources = null;
	public MyNotificationManager()
	{
		
	}
	public MyNotificationManager(Context context)
	{
		m_Context = context;
		m_Resources = m_Context.getResources();
		mNotificationManager = (NotificationManager) m_Context.getSystemService(ns);
	}
	
	/**
	 * Cancels every notification this app has posted. Without a manager it does nothing.
	 */
	public void clearAll()
	{
		if(mNotificationManager != null)
		{
			mNotificationManager.cancelAll();
		}
	}
	
    /**
     * The id comes from NotificationTypeEnum.getValue(), so each type shows at most one
     * notification, and a newer one of the same type replaces it.
     */
    public void ShowNotfication(String Title,String Content,NotificationTypeEnum NotificationType)
	{
		 Notification notification = new Notification(R.drawable.ic_launcher, //状态栏小图标
	                Title,//设置状态栏的显示的信息
	                System.currentTimeMillis()// 设置时间发生时间
	                );  
	           //设置通知的事件消息  
	           CharSequence contentTitle = m_Resources.getString(R.string.app_name); // 通知栏标题  
	           CharSequence contentText = Content; // 通知栏内容  
	           // With no PendingIntent, tapping the notification opens nothing.
	           PendingIntent contentItent = null;
	           notification.setLatestEventInfo(m_Context, contentTitle, contentText, contentItent);  
	           notification.flags = Notification.FLAG_AUTO_CANCEL;// 通知后自动取消通知栏的消息  
	           notification.defaults = Notification.DEFAULT_SOUND; // 设置声音（使用系统默认的声音方案）  
	           mNotificationManager.notify(NotificationType.getValue(), notification);  
	}
	
    public void ShowNotfication(String Title,String Content,int id)
	{
		 Notification notification = new Notification(R.drawable.ic_launcher, //状态栏小图标
	                Title,//设置状态栏的显示的信息
	                System.currentTimeMillis()// 设置时间发生时间
	                );  
	           //设置通知的事件消息  
	           CharSequence contentTitle = m_Resources.getString(R.string.app_name); // 通知栏标题  
	           CharSequence contentText = Content; // 通知栏内容  
	           PendingIntent contentItent = null;
	           notification.setLatestEventInfo(m_Context, contentTitle, contentText, contentItent);  
	           notification.flags = Notification.FLAG_AUTO_CANCEL;// 通知后自动取消通知栏的消息  
	           notification.defaults = Notification.DEFAULT_SOUND; // 设置声音（使用系统默认的声音方案）  
	           mNotificationManager.notify(id, notification);  
	}
    
    public void ShowNotfication(String Title,String Content,int id,Intent intent)
   	{
   		 Notification notification = new Notification(R.drawable.ic_launcher, //状态栏小图标
   	                Title,//设置状态栏的显示的信息
   	                System.currentTimeMillis()// 设置时间发生时间
   	                );  
   	           //设置通知的事件消息  
   	           CharSequence contentTitle = m_Resources.getString(R.string.app_name); // 通知栏标题  
   	           CharSequence contentText = Content; // 通知栏内容  
   	                 
   	           PendingIntent contentItent = null;
   	           // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching
   	           // PendingIntent and creates a new one. The newest call's intent extras therefore
   	           // win, and older notifications lose their cancelled intent.
   	           contentItent = PendingIntent.getActivity(m_Context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);  
   	           notification.setLatestEventInfo(m_Context, contentTitle, contentText, contentItent);  
   	           notification.flags = Notification.FLAG_AUTO_CANCEL;// 通知后自动取消通知栏的消息  
   	           notification.defaults = Notification.DEFAULT_SOUND; // 设置声音（使用系统默认的声音方案）  
   	           mNotificationManager.notify(id, notification);  
   	}


    
    
}
