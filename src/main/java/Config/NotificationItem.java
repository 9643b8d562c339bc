/*
 * Holds one notification and builds it from a database row, from explicit values or from a BSON
 * document. The BSON path checks each key with containsField before reading it. It also converts
 * the stored Time date into a long through DateTimeConversion.
 */
package Config;

import Utils.DateTimeConversion;

import android.database.Cursor;

import java.util.Date;

import org.bson.BSONObject;

public class NotificationItem {
	String ID = "";
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public long getAddTime() {
		return AddTime;
	}
	public void setAddTime(long addTime) {
		AddTime = addTime;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getAUDIO() {
		return AUDIO;
	}
	public void setAUDIO(String aUDIO) {
		AUDIO = aUDIO;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	/**
	 * getTime and setTime are aliases for getAddTime and setAddTime; both pairs read and write
	 * AddTime.
	 */
	public long getTime() {
		return AddTime;
	}
	public void setTime(long addTime) {
		AddTime = addTime;
	}
	String Title = "";
	String Content = "";
	String AUDIO = "";
	String Message="";
	String Img = "";
	String Url = "";
	long AddTime;
	public NotificationItem(){}
	/**
	 * ID is read from the DeviceID column and AddTime from the Time column; every other column has
	 * the same name as its field.
	 */
	public NotificationItem(Cursor cursor){
		ID=cursor.getString(cursor.getColumnIndex("DeviceID"));
		Title=cursor.getString(cursor.getColumnIndex("Title"));
		Content=cursor.getString(cursor.getColumnIndex("Content"));
		Message=cursor.getString(cursor.getColumnIndex("Message"));
		Img=cursor.getString(cursor.getColumnIndex("Img"));
		Url=cursor.getString(cursor.getColumnIndex("Url"));
		AddTime=cursor.getLong(cursor.getColumnIndex("Time"));
		AUDIO=cursor.getString(cursor.getColumnIndex("AUDIO"));
	}
	/**
	 * Message is not a parameter here, so it stays empty on this path.
	 */
	public NotificationItem(String _ID,String _Title,String _Content,String _AUDIO,String _Img,String _Url,long _AddTime){
		ID=_ID;
		Title=_Title;
		Content=_Content;
		AUDIO=_AUDIO;
		Img=_Img;
		Url=_Url;
		AddTime=_AddTime;
		
	}
	/**
	 * Each key is read only when present, so absent keys keep their defaults. A failed cast stops
	 * reading at that key: earlier values are kept and later ones stay at their defaults.
	 */
	public NotificationItem(BSONObject bo){
		try{
			if(bo.containsField("_id")){
				// _id may hold a non-string id object, so toString is used instead of a cast.
				this.ID=bo.get("_id").toString();
			}

			if(bo.containsField("Title")){
				this.Title=(String)bo.get("Title");
			}

			if(bo.containsField("Message")){
				this.Message=(String)bo.get("Message");
			}
			if(bo.containsField("Content")){
				this.Content=(String)bo.get("Content");
			}

			if(bo.containsField("Img")){
				this.Img=(String)bo.get("Img");
			}

			if(bo.containsField("Url")){
				this.Url=(String)bo.get("Url");
			}
			if(bo.containsField("Time")){
				// Time must be stored as a Date; DateTimeConversion.DateToLong turns it into the
				// long kept in AddTime.
				this.AddTime=DateTimeConversion.DateToLong((Date) bo.get("Time"));
			}
			if(bo.containsField("AUDIO")){
				this.AUDIO=(String)bo.get("AUDIO");
			}
		}
		catch(Exception e){

		}
	}
}
