package com.prirenia.fivephone.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ORM daos: all of them share one SQLiteHelperOrm (and so one connection source).
 */
public abstract class BaseDao<T, ID> {
    protected Context mContext;
    private SQLiteHelperOrm mHelper;

    public BaseDao(Context context) {
        mContext = context;
    }

    public SQLiteHelperOrm getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(mContext, SQLiteHelperOrm.class);
        }
        return mHelper;
    }

    public abstract Dao<T, ID> getDao() throws SQLException;

    /**
     * Rows whose column equals the value, as an ArrayList.
     */
    public List<T> query(String columnName, Object value) throws SQLException {
        return new ArrayList<>(getDao().queryForEq(columnName, value));
    }

    public int save(T t) throws SQLException {
        return getDao().create(t);
    }

    public long count() throws SQLException {
        return getDao().countOf();
    }
}
