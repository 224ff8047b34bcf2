/*
 * Opens the OrmLite database that holds the LocatData and AreaData tables, kept in the app's files
 * directory instead of the default database location. The constructor builds the file and its
 * tables on first use and stamps the version. The overridden open methods reopen that path
 * directly, and the writable one upgrades old files by dropping and recreating both tables, so
 * stored rows do not survive a version change.
 */
package com.prirenia.fivephone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prirenia.fivephone.bean.AreaData;
import com.prirenia.fivephone.bean.LocatData;

import java.io.File;
import java.sql.SQLException;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {
    private Context mContext;
    private static final String DATABASE_NAME = "orm.db";
    private static String DATABASE_PATH; //数据库文件路径，在initDtaBasePath中初始化
    private static final int DATABASE_VERSION = 2;

    public SQLiteHelperOrm(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        // Must run before the existence check below, since DATABASE_PATH is static and unset until
        // now.
        initDtaBasePath();

        if (!new File(DATABASE_PATH).exists()) { //如果数据库文件不存在
            try {
                SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH, null);
                // The single-argument onCreate inherited from OrmLiteSqliteOpenHelper leads to the
                // overload below, which creates both tables.
                onCreate(database);
                // Stamping the current version here keeps getWritableDatabase from treating the
                // fresh file as old and dropping its tables.
                database.setVersion(DATABASE_VERSION);
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* 初始化数据库文件路径DATABASE_PATH */
    private void initDtaBasePath() {
        DATABASE_PATH = mContext.getFilesDir().getAbsolutePath() + File.separator + DATABASE_NAME;
    }

    /* 以读写方式打开数据库 */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Opens a new handle on every call, bypassing the helper's cached database, so the version
        // check is made here: a file from an older version is upgraded before use.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        if (db.getVersion() < DATABASE_VERSION) {
            onUpgrade(db, db.getVersion(), DATABASE_VERSION);
            db.setVersion(DATABASE_VERSION);
        }
        return db;
    }

    /* 以只读方式打开数据库 */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // There is no version check here: a read-only handle cannot be upgraded, and each call
        // opens a new handle.
        return SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
    }


    /**
     * 当数据库需要修改的时候，Android系统会主动的调用这个方法
     * 删除表后重新创建
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            // The true flag ignores errors, so a missing table does not stop the rebuild;
            // afterwards both tables are empty.
            TableUtils.dropTable(connectionSource, LocatData.class, true);
            TableUtils.dropTable(connectionSource, AreaData.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建数据库的时候调用，在这里面创建表
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        try {
            TableUtils.createTable(connectionSource, LocatData.class);
            TableUtils.createTable(connectionSource, AreaData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearTable(ConnectionSource connectionSource, int number) {

        // Any number other than 1 leaves both tables untouched.
        if (number == 1) {
            try {
                TableUtils.clearTable(connectionSource, LocatData.class);
                TableUtils.clearTable(connectionSource, AreaData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
