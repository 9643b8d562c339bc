/*
 * Opens the SQLite database file given by name at schema version 1. Both callbacks do nothing, so
 * no table exists until other code creates one.
 */
package MiriLia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库，表由各个Dao创建
 */
public class MyDBOpenHelper extends SQLiteOpenHelper {
	public MyDBOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
