/*
 * Opens the app's plain SQLite database, which holds a single search-history table, and shares it
 * through one lazily created instance.
 */
package com.prirenia.fivephone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "yx_data.db";
	private static final int DATABASE_VERSION = 1;
	private static DBHelper helper;

	private static Context APPLICATION_CONTEXT;
	/**
	 * Must run before the first getInstance call, because the constructor hands this stored
	 * context to SQLiteOpenHelper.
	 */
	public static void init(Context context) {
		APPLICATION_CONTEXT = context;
	}
	
	public static final String TB_SEARCH_HISTORY = "tb_search_history";

	public DBHelper() {
        super(APPLICATION_CONTEXT, DATABASE_NAME, null, DATABASE_VERSION);
    }
	
	public static DBHelper getInstance() {
		if (helper == null) {
			helper = new DBHelper();
		}
		return helper;
	}
	
	@Override
    public void onCreate(SQLiteDatabase db) {
        // The id increments on each insert; the name column is declared varchar(200), though
        // SQLite does not enforce that length.
        String createTableSQL = "create table "+TB_SEARCH_HISTORY+"(id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(200));";
        db.execSQL(createTableSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
}
