/*
 * Stores notification entries in a local SQLite table "Notifications", mapping NotificationItem
 * values to rows and cursor rows back to items. Methods share the field db, reopening the database
 * on each call and closing it afterwards, except in CreateTable. Inserts are deduplicated by the
 * item's ID, which is kept in the DeviceID column.
 */
package MiriLia;

import Config.NotificationItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationDao {
	private MyDBOpenHelper dbOpenHelper;
	private static final String TableName = "Notifications";
	private static final String TAG = "NotificationDao";
	SQLiteDatabase db;

	// 构造函数
	public NotificationDao(Context context, MyDBOpenHelper _dbOpenHelper) {
		dbOpenHelper = _dbOpenHelper;
	}

	// 创建表
	public void CreateTable() {
		db = dbOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			try {
				// SQLite fills the autoincrement id column; the item's own ID goes into DeviceID.
				// Because there is no IF NOT EXISTS, later runs throw SQLException, which the
				// catch absorbs.
				db.execSQL("CREATE TABLE " + TableName + " ("
						+ "id integer primary key autoincrement,"
						+ "DeviceID TEXT,Title TEXT,"
						+ "Content TEXT,Message TEXT,AUDIO TEXT,Img TEXT,"
						+ "Url TEXT,Time INTEGER)");
			} catch (SQLException e) {
			}
		}
	}

	public void delete(String Condition) {
		db = dbOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from " + TableName + " where " + Condition);
			db.close();
		}
	}

	/**
	 * Skips null items and items whose ID already exists; any exception is logged and the insert
	 * is dropped.
	 */
	public void Inster(NotificationItem item) {
		if (item == null)
			return;
		try {
			// ExistID opens and closes the database on its own, so it must finish before the
			// database is opened again for the insert.
			if (ExistID(item.getID()))
				return;
			db = dbOpenHelper.getReadableDatabase();
			if (db.isOpen()) {
				ContentValues cv = new ContentValues();
				cv.put("DeviceID", item.getID());
				cv.put("Title", item.getTitle());
				cv.put("Message", item.getMessage());
				cv.put("Content", item.getContent());
				cv.put("AUDIO", item.getAUDIO());
				cv.put("Img", item.getImg());
				cv.put("Url", item.getUrl());
				cv.put("Time", item.getTime());
				db.insert(TableName, null, cv);
				db.close();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Matches on DeviceID with single quotes doubled, so "a'b" becomes 'a''b' in the SQL.
	 */
	public boolean ExistID(String ID) {
		ArrayList<NotificationItem> _list = Find(" where DeviceID = '"
				+ String.valueOf(ID).replace("'", "''") + "'");
		return _list.size() > 0;
	}

	/**
	 * The caller's text follows "select * from Notifications ", so it must include "where" itself.
	 * An empty string returns all rows. Returns null if the database did not open.
	 */
	public ArrayList<NotificationItem> Find(String str) {
		db = dbOpenHelper.getReadableDatabase();
		ArrayList<NotificationItem> _List = null;
		if (db.isOpen()) {
			_List = new ArrayList<NotificationItem>();
			Cursor cursor = db.rawQuery("select * from " + TableName + " "
					+ str, null);
			while (cursor.moveToNext()) {
				NotificationItem Item = new NotificationItem(cursor);
				_List.add(Item);
			}
			cursor.close();
			db.close();
			return _List;
		}
		return _List;
	}

	public List<NotificationItem> getAll() {
		db = dbOpenHelper.getReadableDatabase();
		List<NotificationItem> _List = null;
		if (db.isOpen()) {
			_List = new ArrayList<NotificationItem>();
			Cursor cursor = db.rawQuery("select * from " + TableName, null);
			while (cursor.moveToNext()) {
				NotificationItem Item = new NotificationItem(cursor);
				_List.add(Item);
			}
			cursor.close();
			db.close();
			return _List;
		}
		return _List;
	}

	public Date GetLastTime() {
		Date time = new Date();
		return time;
	}

	public ArrayList<NotificationItem> getOrder(int count, int LastTime) {
		db = dbOpenHelper.getReadableDatabase();
		ArrayList<NotificationItem> _List = null;
		if (db.isOpen()) {
			_List = new ArrayList<NotificationItem>();
			Cursor cursor = db.rawQuery("select * from " + TableName, null);
			while (cursor.moveToNext()) {
				NotificationItem Item = new NotificationItem(cursor);
				_List.add(Item);
			}
			cursor.close();
			db.close();
			return _List;
		}
		return _List;
	}
}
