/*
 * Stores merchant entries in a local SQLite table "Merchants", turning each MerchantItem into a
 * row and each cursor row back into a MerchantItem. Every method keeps the database it opens in
 * the shared field db. Every method except CreateTable closes it before returning, so no
 * connection stays open between calls. Queries take raw SQL clause text from the caller.
 */
package MiriLia;

import Config.MerchantItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MerchantDao {
	private MyDBOpenHelper dbOpenHelper;
	private static final String TableName = "Merchants";
	private static final String TAG = "MerchantDao";
	SQLiteDatabase db;

	// 构造函数
	public MerchantDao(Context context, MyDBOpenHelper _dbOpenHelper) {
		dbOpenHelper = _dbOpenHelper;
	}

	// 创建表
	public void CreateTable() {
		db = dbOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			try {
				// CREATE TABLE has no IF NOT EXISTS, so on every run after the first it throws
				// SQLException, which the empty catch absorbs.
				db.execSQL("CREATE TABLE " + TableName
						+ " (ID TEXT,Name TEXT,Address TEXT,PhoneNum TEXT,Stars TEXT,"
						+ "Type TEXT,Lon TEXT,Lat TEXT)");
			} catch (SQLException e) {
			}
		}
	}

	public void deleteID(String ID) {
		// delete() already prefixes " where "; quotes in the ID are escaped
		delete("ID = '" + String.valueOf(ID).replace("'", "''") + "'");
	}

	public void delete(String Condition) {
		db = dbOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from " + TableName + " where " + Condition);
			db.close();
		}
	}

	/**
	 * Inserts unconditionally, so calling it twice with the same item stores two rows with that
	 * ID; AddFavorites checks for an existing ID first.
	 */
	public void Inster(MerchantItem item) {
		db = dbOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put("ID", item.get_ID());
			cv.put("Name", item.get_Name());
			cv.put("Address", item.get_Address());
			cv.put("PhoneNum", item.get_PhoneNum().getPhone());
			cv.put("Stars", item.get_Stars());
			cv.put("Type", item.ToAllYeWuIntString());
			// Lon and Lat are doubles; the TEXT column affinity makes SQLite store them as text.
			cv.put("Lon", item.get_Location().get_Lon());
			cv.put("Lat", item.get_Location().get_Lat());
			db.insert(TableName, null, cv);
			db.close();
		}
	}

	/**
	 * Returns true only when a row was inserted. A null item, an existing ID, a closed database or
	 * any exception gives false, and exceptions are logged.
	 */
	public boolean AddFavorites(MerchantItem item) {
		if (item == null)
			return false;
		try {
			// ExistID opens and closes the database itself, so the database is opened again below
			// for the insert.
			if (!ExistID(item.get_ID())) {
				db = dbOpenHelper.getReadableDatabase();
				if (db.isOpen()) {
					ContentValues cv = new ContentValues();
					cv.put("ID", item.get_ID());
					cv.put("Name", item.get_Name());
					cv.put("Address", item.get_Address());
					cv.put("PhoneNum", item.get_PhoneNum().getPhone());
					cv.put("Type", item.ToAllYeWuIntString());
					cv.put("Stars", item.get_Stars());
					cv.put("Lon", item.get_Location().get_Lon());
					cv.put("Lat", item.get_Location().get_Lat());
					db.insert(TableName, null, cv);
					db.close();
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Single quotes are doubled, so an ID like O'Neil matches literally inside the quoted SQL
	 * literal.
	 */
	public boolean ExistID(String ID) {
		ArrayList<MerchantItem> _list = Find(" where ID = '"
				+ String.valueOf(ID).replace("'", "''") + "'");
		return _list.size() > 0;
	}

	/**
	 * The argument is appended after "select * from Merchants ", so it must carry its own keyword,
	 * for example " where Name = 'x'". An empty string returns every row. Returns null if the
	 * database is not open.
	 */
	public ArrayList<MerchantItem> Find(String str) {
		db = dbOpenHelper.getReadableDatabase();
		ArrayList<MerchantItem> _List = null;
		if (db.isOpen()) {
			_List = new ArrayList<MerchantItem>();
			Cursor cursor = db.rawQuery("select * from " + TableName + " "
					+ str, null);
			while (cursor.moveToNext()) {
				MerchantItem Item = new MerchantItem(cursor);
				_List.add(Item);
			}
			cursor.close();
			db.close();
			return _List;
		}
		return _List;
	}

	public ArrayList<MerchantItem> getAll() {
		db = dbOpenHelper.getReadableDatabase();
		ArrayList<MerchantItem> _List = null;
		if (db.isOpen()) {
			_List = new ArrayList<MerchantItem>();
			Cursor cursor = db.rawQuery("select * from " + TableName, null);
			while (cursor.moveToNext()) {
				MerchantItem Item = new MerchantItem(cursor);
				_List.add(Item);
			}
			cursor.close();
			db.close();
			return _List;
		}
		return _List;
	}

	public String GetLastTime() {
		String time = "";
		return time;
	}

	public List<MerchantItem> getOrder(int count, String LastTime) {
		db = dbOpenHelper.getReadableDatabase();
		List<MerchantItem> _List = null;
		if (db.isOpen()) {
			_List = new ArrayList<MerchantItem>();
			// 表中没有Time列，按插入顺序（rowid）从新到旧取count条
			Cursor cursor = db.rawQuery("select * from " + TableName
					+ " order by rowid desc limit 0, ?", new String[] { String.valueOf(count) });
			// count is bound as a parameter; a count of 10 returns the ten most recently inserted
			// rows.
			while (cursor.moveToNext()) {
				MerchantItem Item = new MerchantItem(cursor);
				_List.add(Item);
			}
			cursor.close();
			db.close();
			return _List;
		}
		return _List;
	}
}
