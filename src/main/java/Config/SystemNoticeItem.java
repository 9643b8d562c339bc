/*
 * Holds one system notice taken from a BSON document, carries it between Android components as
 * Intent extras, and runs the action the notice names. The BSON constructor fills fields from
 * matching keys. AddIntent writes the fields under fixed keys, and the static ReadIntent rebuilds
 * an item from those same keys, so the two methods must stay in step. ExecutiveCommand then acts
 * on the command and its parameter document. Fields not supplied keep their defaults of false,
 * empty strings, None, an empty parameter document and an empty list.
 */
package Config;

import CustomClass.GoTo;
import CustomClass.GoToEnum;
import CustomClass.NoticeTypeEnum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mongodb.BasicDBObject;
import com.mongodb.DefaultDBEncoder;

import java.util.ArrayList;
import java.util.List;

import org.bson.BSON;
import org.bson.BSONObject;
import org.bson.types.BasicBSONList;

public class SystemNoticeItem {
	NoticeTypeEnum _NoticeType = NoticeTypeEnum.None;
	boolean _NotificationShow = false;
	boolean _DialogShow = false;
	boolean _ToastShow = false;
	String _NoticeTitle = "";
	String _NoticeContent = "";
	String _NoticeImage="";
	String _DialogButtonName = "";
	
	GoToEnum _NoticeCommand = GoToEnum.None;
	/**
	 * Defaults to an empty document so ExecutiveCommand and AddIntent can read it when the source
	 * has no parameter key.
	 */
	BSONObject _NoticeCommandParameter= new BasicDBObject();
	List<String> _UpdataType = new ArrayList<String>();
	
	public SystemNoticeItem() {
		super();
	}
	
	public SystemNoticeItem(BSONObject bson) {
		
		// Fields are read in order inside one try, and the first failing cast or lookup abandons
		// the rest. Earlier fields keep their parsed values and later ones keep their defaults.
		// For example, an unknown "NoticeCommand" name leaves NoticeCommandParameter and
		// UpdataType at their defaults.
		try 
		{
			if (bson.containsField("NoticeType"))
			{
				// Stored as a 32- or 64-bit integer.
				_NoticeType = NoticeTypeEnum.valueOf(((Number)bson.get("NoticeType")).intValue());
			}
			
			if (bson.containsField("NotificationShow"))
			{
				// The stored value must be a Boolean; any other type throws ClassCastException,
				// which ends up in the empty catch.
				_NotificationShow = (boolean)bson.get("NotificationShow");
			}
			
			if (bson.containsField("DialogShow"))
			{
				_DialogShow = (boolean)bson.get("DialogShow");
			}
			
			if (bson.containsField("ToastShow"))
			{
				_ToastShow = (boolean)bson.get("ToastShow");
			}
			
			if (bson.containsField("NoticeTitle"))
			{
				_NoticeTitle = (String)bson.get("NoticeTitle");
			}
			
			if (bson.containsField("NoticeContent"))
			{
				_NoticeContent = (String)bson.get("NoticeContent");
			}
			
			if (bson.containsField("NoticeImage"))
			{
				_NoticeImage = (String)bson.get("NoticeImage");
			}
			
			if (bson.containsField("DialogButtonName"))
			{
				_DialogButtonName = (String)bson.get("DialogButtonName");
			}
			
			if (bson.containsField("NoticeCommand"))
			{
				// The implicit enum name lookup needs an exact constant name here, while the
				// intent path carries the command as an int value instead.
				_NoticeCommand = GoToEnum.valueOf((String)bson.get("NoticeCommand"));
			}
			
			if (bson.containsField("NoticeCommandParameter"))
			{
				_NoticeCommandParameter = (BSONObject)bson.get("NoticeCommandParameter");
			}
			
			if (bson.containsField("UpdataType"))
			{
				// Every element must be a String. A non-string element stops the loop partway,
				// keeping the strings already added.
				BasicBSONList _ItemList = (BasicBSONList)bson.get("UpdataType");
				for (int n =0;n<_ItemList.size();n++)
				{
					_UpdataType.add((String)_ItemList.get(n));
				}
			}
		}catch(Exception e)
		{
			
		}
	}
	
	public void AddIntent(Intent intent)
	{
		// Each key written here must match the key ReadIntent reads, or that value falls back to
		// its default on the other side.
		intent.putExtra("NotificationShow", _NotificationShow);
		intent.putExtra("DialogShow", _DialogShow);
		intent.putExtra("ToastShow", _ToastShow);
		intent.putExtra("NoticeTitle", _NoticeTitle);
		intent.putExtra("NoticeContent", _NoticeContent);
		intent.putExtra("NoticeImage", _NoticeImage);
		intent.putExtra("DialogButtonName", _DialogButtonName);
		
		// Enums travel as their int values and are turned back into constants through the
		// valueOf(int) calls in ReadIntent.
		intent.putExtra("NoticeType", _NoticeType.getValue());
		intent.putExtra("NoticeCommand", _NoticeCommand.getValue());
		// The parameter document is encoded to BSON bytes, and ReadIntent decodes it with
		// BSON.decode.
		intent.putExtra("NoticeCommandParameter", (new DefaultDBEncoder()).encode(_NoticeCommandParameter));
		// The list is copied because putStringArrayListExtra takes an ArrayList, while the field
		// is declared as any List.
		intent.putStringArrayListExtra("UpdataType", new ArrayList<String>(_UpdataType));
	}
	
	public static SystemNoticeItem ReadIntent(Intent intent)
	{
		SystemNoticeItem item = new SystemNoticeItem();
		
		item.set_NotificationShow(intent.getBooleanExtra("NotificationShow", false));
		item.set_DialogShow(intent.getBooleanExtra("DialogShow", false));
		item.set_ToastShow(intent.getBooleanExtra("ToastShow", false));
		// getStringExtra returns null for a missing key, so an absent extra gives null here rather
		// than the empty-string default.
		item.set_NoticeTitle(intent.getStringExtra("NoticeTitle"));
		item.set_NoticeContent(intent.getStringExtra("NoticeContent"));
		item.set_NoticeImage(intent.getStringExtra("NoticeImage"));
		item.set_DialogButtonName(intent.getStringExtra("DialogButtonName"));
		
		// A missing int extra reads as 0, and that 0 is passed to valueOf.
		item.set_NoticeType(NoticeTypeEnum.valueOf(intent.getIntExtra("NoticeType", 0)));
		item.set_NoticeCommand(GoToEnum.valueOf(intent.getIntExtra("NoticeCommand", 0)));
		item.set_UpdataType(intent.getStringArrayListExtra("UpdataType"));
		item.set_NoticeCommandParameter(BSON.decode(intent.getByteArrayExtra("NoticeCommandParameter")));
		return item;
	}
	
	public void ExecutiveCommand(Context context)
	{
		
		// Both handled commands cast the context to Activity, so the caller must pass an Activity.
		// Any other command does nothing.
		switch (_NoticeCommand)
		{
		case WebSite:
			 // A WebSite command without a "Url" key does nothing; when the key is present, the
			 // URL is opened with an empty title argument.
			 if (_NoticeCommandParameter.containsField("Url"))
			 {
				 String URL = (String)_NoticeCommandParameter.get("Url");
				 
				 GoTo.Web((Activity) context, URL, "");
			 }
			 break;
		case Login:
			GoTo.Login((Activity)context);
			
			break;
		default:
			break;
		}
	}
		
	public NoticeTypeEnum get_NoticeType() {
		return _NoticeType;
	}

	public void set_NoticeType(NoticeTypeEnum _NoticeType) {
		this._NoticeType = _NoticeType;
	}

	public boolean is_NotificationShow() {
		return _NotificationShow;
	}

	public void set_NotificationShow(boolean _NotificationShow) {
		this._NotificationShow = _NotificationShow;
	}

	public boolean is_DialogShow() {
		return _DialogShow;
	}

	public void set_DialogShow(boolean _DialogShow) {
		this._DialogShow = _DialogShow;
	}

	public boolean is_ToastShow() {
		return _ToastShow;
	}

	public void set_ToastShow(boolean _ToastShow) {
		this._ToastShow = _ToastShow;
	}

	public String get_NoticeTitle() {
		return _NoticeTitle;
	}

	public void set_NoticeTitle(String _NoticeTitle) {
		this._NoticeTitle = _NoticeTitle;
	}

	public String get_NoticeContent() {
		return _NoticeContent;
	}

	public void set_NoticeContent(String _NoticeContent) {
		this._NoticeContent = _NoticeContent;
	}

	public String get_DialogButtonName() {
		return _DialogButtonName;
	}

	public void set_DialogButtonName(String _DialogButtonName) {
		this._DialogButtonName = _DialogButtonName;
	}

	public GoToEnum get_NoticeCommand() {
		return _NoticeCommand;
	}

	public void set_NoticeCommand(GoToEnum _NoticeCommand) {
		this._NoticeCommand = _NoticeCommand;
	}

	public BSONObject get_NoticeCommandParameter() {
		return _NoticeCommandParameter;
	}

	public void set_NoticeCommandParameter(BSONObject _NoticeCommandParameter) {
		this._NoticeCommandParameter = _NoticeCommandParameter;
	}

	public List<String> get_UpdataType() {
		return _UpdataType;
	}

	public void set_UpdataType(List<String> _UpdataType) {
		this._UpdataType = _UpdataType;
	}

	public String get_NoticeImage() {
		return _NoticeImage;
	}

	public void set_NoticeImage(String _NoticeImage) {
		this._NoticeImage = _NoticeImage;
	}
	
}
