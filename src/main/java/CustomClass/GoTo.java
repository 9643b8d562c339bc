/*
 * Collects static shortcuts that open other screens. Most build an explicit Intent for one
 * activity, attach extras and start it from the caller. The message dialogs wrap the text, and
 * optionally a website command, in a SystemNoticeItem that is added to the intent. Navigation
 * hands two locations to the Baidu map SDK and falls back to a choice dialog when the map app
 * cannot navigate.
 */
package CustomClass;

import Config.LocationItem;
import Config.SystemNoticeItem;

import CustomControls.MyAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.mongodb.BasicDBObject;
import com.zalmevex.chedeer.AddGuanjianciActivity;
import com.zalmevex.chedeer.CallUpActivity;
import com.zalmevex.chedeer.ImageDetailsActivity;
import com.zalmevex.chedeer.MessageDialogActivity;
import com.zalmevex.chedeer.PartsDetailedActivity;
import com.zalmevex.chedeer.SelectCarModelActivity;
import com.zalmevex.chedeer.SelectGarageActivity;
import com.zalmevex.chedeer.StaffEmpowerActivity;
import com.zalmevex.chedeer.UserLoginActivity;
import com.zalmevex.chedeer.WebviewActivity;
import com.zalmevex.chedeer.XiugaiGuanjianciActivity;

import java.util.ArrayList;

import org.bson.BSONObject;

public class GoTo 
{
	/**
	 * Start and end are converted inside a try whose exceptions are ignored, so a failed
	 * conversion still goes on to navigation with whichever fields were already set, for example
	 * only the start point if the end conversion throws.
	 */
	public static void BaiduNav(final Context context,LocationItem start,LocationItem end)
	{
		// Declared final so the dialog's button listeners can reuse the same parameters for web
		// navigation.
		final NaviPara para=new NaviPara();
		try{
			para.startPoint=start.ToLatLng();
			para.startName="从这里开始";
			para.endPoint=end.ToLatLng();
			para.endName="到这里结束";
		}
		catch(Exception e)
		{}
		try {
			BaiduMapNavigation.openBaiduMapNavi(para,context);
		} catch (BaiduMapAppNotSupportNaviException e)
		{
			e.printStackTrace();
			final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		    builder.setMessage("您尚未安装百度地图app或app版本过低!");
		    builder.setTitle("提示");
		    builder.setPositiveButton("安装百度地图", new android.content.DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		    		dialog.dismiss();
		    		BaiduMapNavigation.getLatestBaiduMapApp(context);
		        }
		    });
		    builder.setNegativeButton("启动Web百度地图导航", new android.content.DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	dialog.dismiss();
		        	BaiduMapNavigation.openWebBaiduMapNavi(para, context);
		        }
		    });
		    builder.create().show();}
	}
	
	/**
	 * A null notice returns before any activity is started.
	 */
	public static void MessageDialog(Activity context,SystemNoticeItem systemNoticeItem)
	{
		Intent intent=new Intent(context, MessageDialogActivity.class);
		if(systemNoticeItem==null)
		{return;}
		else
		{
			systemNoticeItem.AddIntent(intent);
			context.startActivity(intent);
		}
	}
	public static void SelectGarage(Activity context)
	{
		Intent intent=new Intent(context, SelectGarageActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Builds a notice that holds only the text, so the dialog activity receives the same kind of
	 * intent content as with the notice overload.
	 */
	public static void MessageDialog(Activity context,String Message)
	{
		SystemNoticeItem systemNoticeItem=new SystemNoticeItem();
		systemNoticeItem.set_NoticeContent(Message);
		Intent intent=new Intent(context, MessageDialogActivity.class);
		if(systemNoticeItem==null)
		{return;}
		else
		{
			systemNoticeItem.AddIntent(intent);
			context.startActivity(intent);
		}
	}
	/**
	 * Makes the notice indirect, with a WebSite command whose BSON parameter holds the address
	 * under the key "Url" and with its own button label, so the dialog can offer to open the site.
	 */
	public static void MessageDialog(Activity context,String Message,String Url)
	{
		SystemNoticeItem systemNoticeItem=new SystemNoticeItem();
		systemNoticeItem.set_NoticeContent(Message);
		systemNoticeItem.set_NoticeType(NoticeTypeEnum.Indirect);
		systemNoticeItem.set_NoticeCommand(GoToEnum.WebSite);
		systemNoticeItem.set_DialogButtonName("查看网站");
		BSONObject b = new BasicDBObject();
		b.put("Url", Url);
		systemNoticeItem.set_NoticeCommandParameter(b);
		Intent intent=new Intent(context, MessageDialogActivity.class);
		if(systemNoticeItem==null)
		{return;}
		else
		{
			systemNoticeItem.AddIntent(intent);
			context.startActivity(intent);
		}
	}

	public static void AddGuanjianci(Activity activity) 
	{
		Intent intent=new Intent(activity, AddGuanjianciActivity.class);
		activity.startActivity(intent);
	}

	public static void ImageDetails(Activity activity, String uri) 
	{
		Intent intent = new Intent(activity, ImageDetailsActivity.class);
		intent.putExtra("image_path", uri);
		activity.startActivity(intent);
	}

	/**
	 * The list goes through the Serializable putExtra overload. Extra keys are case-sensitive, so
	 * the receiving screen has to read "id", "Name", "type" and "arrayList" with exactly this
	 * spelling.
	 */
	public static void ChangeGuanjianci(Activity activity,String id,String Name,String type,ArrayList<String> arrayList) 
	{
		Intent intent = new Intent(activity, XiugaiGuanjianciActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("Name", Name);
		intent.putExtra("type", type);
		intent.putExtra("arrayList", arrayList);
		activity.startActivity(intent);
	}

	public static void Web(Activity activity, String Url, String Title) 
	{
		Intent intent = new Intent(activity, WebviewActivity.class);
		intent.putExtra("Url", Url);
		intent.putExtra("Title", Title);
		activity.startActivity(intent);
	}
	
	public static void Login(Activity activity)
	{
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivity(intent);
	}

	public static void Call(Activity activity, String Name, String PhoneNumber) 
	{
		Intent intent = new Intent(activity, CallUpActivity.class);
		intent.putExtra("Name", Name);
		intent.putExtra("PhoneNumber", PhoneNumber);
		activity.startActivity(intent);
	}

	public static void StaffEmpower(Activity activity, String StaffID, String Name) {
		Intent intent = new Intent(activity, StaffEmpowerActivity.class);
		intent.putExtra("StaffID", StaffID);
		intent.putExtra("Name", Name);
		activity.startActivity(intent);
		
	}

	public static void BaojiaXiangqing(Activity activity, String ID) 
	{
		Intent intent = new Intent(activity, PartsDetailedActivity.class);
		intent.putExtra("ID", ID);
		activity.startActivity(intent);
	}

	/**
	 * Started for a result with request code 1111, so any result comes back to the calling
	 * activity's onActivityResult with that requestCode.
	 */
	public static void selectCarMode(Activity activity) 
	{
		Intent intent = new Intent(activity, SelectCarModelActivity.class);
        activity.startActivityForResult(intent, 1111);
	}

}
