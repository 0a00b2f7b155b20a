/*
 * Wraps ORMLite access to UBCConfig rows in the shared database. Each operation prints
 * SQLException instead of throwing it, so on failure callers get null, an empty list or no effect.
 * Beyond the base operations, it can clear the table and read one row without an id.
 */
package com.welvetor.ubc.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.welvetor.ubc.bean.UBCConfig;
import com.welvetor.ubc.cache.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UBCConfigDao extends BaseDao<UBCConfig> {

    private DBHelper mDBHelper;
    private Dao<UBCConfig, Integer> mDao;

    public UBCConfigDao(Context context) {
        try {
            mDBHelper = DBHelper.getInstance(context);
            mDao = mDBHelper.getDao(UBCConfig.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(UBCConfig config) {
        try {
            mDao.create(config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(UBCConfig config) {
        try {
            mDao.delete(config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row, then deletes that list in one call; if the read fails, nothing is deleted.
     */
    public void deleteAll() {
        try {
            List<UBCConfig> list = mDao.queryForAll();
            mDao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteForList(List<UBCConfig> list) {
        try {
            mDao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(UBCConfig config) {
        try {
            mDao.update(config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public UBCConfig queryForId(int id) {
        // Null is returned both for a missing id and for a failed query.
        UBCConfig config = null;
        try {
            config = mDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public List<UBCConfig> queryForAll() {
        // The empty list default means a failed read returns no rows rather than null.
        List<UBCConfig> list = new ArrayList<>();
        try {
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first row the unordered query yields, or null when the table is empty or the
     * query fails.
     */
    public UBCConfig queryForFirst() {
        UBCConfig config = null;
        try {
            QueryBuilder<UBCConfig, Integer> builder = mDao.queryBuilder();
            config = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return config;
    }

}
