/*
 * Stores NetData rows keyed by Integer id through ORMLite and the shared database helper. Every
 * operation catches SQLException and only prints it, so a failure gives null, an empty list or no
 * effect instead of throwing. queryForType adds a lookup by the type column.
 */
package com.welvetor.ubc.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.welvetor.ubc.bean.NetData;
import com.welvetor.ubc.cache.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NetDataDao extends BaseDao<NetData> {

    private DBHelper mDBHelper;

    private Dao<NetData, Integer> mDao;

    /**
     * A failure here is only printed and leaves mDao null.
     */
    public NetDataDao(Context context) {
        try {
            mDBHelper = DBHelper.getInstance(context);
            mDao = mDBHelper.getDao(NetData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(NetData netData) {
        try {
            mDao.create(netData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(NetData netData) {
        try {
            mDao.delete(netData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all the given rows in one ORMLite call.
     */
    @Override
    public void deleteForList(List<NetData> netDatas) {
        try {
            mDao.delete(netDatas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(NetData netData) {
        try {
            mDao.update(netData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public NetData queryForId(int id) {
        NetData netData = null;
        try {
            netData = mDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return netData;
    }

    /**
     * Returns the first row whose type column equals the given value, or null when none matches or
     * the query fails. The query sets no order, so among several matches the one returned is not
     * fixed.
     */
    public NetData queryForType(String type) {
        QueryBuilder<NetData, Integer> queryBuilder = mDao.queryBuilder();
        NetData netData = null;
        try {
            netData = queryBuilder.where().eq("type", type).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return netData;
    }

    @Override
    public List<NetData> queryForAll() {
        // Starts as an empty list, so a failed query returns empty rather than null.
        List<NetData> list = new ArrayList<>();
        try {
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}
