/*
 * Stores and reads AreaData rows through the ORM helper that BaseDao supplies. getDao ties the
 * generic base operations to the AreaData table, and the public methods wrap those operations so
 * that SQL errors are printed and swallowed instead of thrown.
 */
package com.prirenia.fivephone.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.prirenia.fivephone.bean.AreaData;

import java.sql.SQLException;
import java.util.List;

/**
 * 区域数据库
 */

public class AreaDao extends BaseDao<AreaData, Integer> {

    public AreaDao(Context context) {
        super(context);
    }

    @Override
    public Dao<AreaData, Integer> getDao() throws SQLException {
        return getHelper().getDao(AreaData.class);
    }

    /**
     * Returns the first row whose column equals the value. It returns null both when nothing
     * matches and when the query throws, so callers cannot tell a miss from a failure.
     */
    public AreaData getArea(String columeName, String value) {
        try {
            List<AreaData> datas = query(columeName, value);
            if (datas != null && datas.size() > 0) {
                return datas.get(0);
            } else {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清空表中的所有数据
     */
    public void clear() {
        try {
            // Empties the table but keeps its schema; any failure is only printed.
            TableUtils.clearTable(getDao().getConnectionSource(), AreaData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     */
    public void create(AreaData data) {
        try {
            // Errors are only printed, so a failed save gives the caller no sign.
            save(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
