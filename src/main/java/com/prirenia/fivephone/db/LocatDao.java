/*
 * Gives access to LocatData rows through the dao from the shared helper. getLocal returns the
 * first matching row, and clear and create wrap the table calls. All three log SQL errors instead
 * of throwing them.
 */
package com.prirenia.fivephone.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.prirenia.fivephone.bean.LocatData;

import java.sql.SQLException;
import java.util.List;

/**
 * 号码段数据库: mobile number prefix (7 digits, the id) to area id.
 */
public class LocatDao extends BaseDao<LocatData, String> {

    public LocatDao(Context context) {
        super(context);
    }

    @Override
    public Dao<LocatData, String> getDao() throws SQLException {
        return getHelper().getDao(LocatData.class);
    }

    /**
     * The first row whose column equals the value, or null.
     */
    public LocatData getLocal(String columeName, String value) {
        try {
            List<LocatData> datas = query(columeName, value);
            // An empty result and an SQLException both return null, so callers cannot tell a
            // missing prefix from a failed query.
            if (datas.size() > 0) {
                return datas.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清空表中的所有数据
     */
    public void clear() {
        try {
            // Deletes every row but keeps the table, so create can insert again right away.
            TableUtils.clearTable(getDao().getConnectionSource(), LocatData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     */
    public void create(LocatData data) {
        try {
            save(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
