/*
 * Wraps ORMLite access to NetEvent rows in the shared database. Each method forwards to the cached
 * ORMLite Dao and prints any SQLException rather than throwing it.
 */
package com.welvetor.ubc.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.welvetor.ubc.bean.NetEvent;
import com.welvetor.ubc.cache.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NetEventDao extends BaseDao<NetEvent> {

    private DBHelper mDBHelper;

    private Dao<NetEvent, Integer> mDao;

    /**
     * Uses the process-wide helper, so the Dao comes from its per-class cache.
     */
    public NetEventDao(Context context) {
        try {
            mDBHelper = DBHelper.getInstance(context);
            mDao = mDBHelper.getDao(NetEvent.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(NetEvent netEvent) {
        try {
            mDao.create(netEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(NetEvent netEvent) {
        try {
            mDao.delete(netEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The net event cache calls this to remove uploaded rows, deleting them in one call.
     */
    @Override
    public void deleteForList(List<NetEvent> netEvents) {
        try {
            mDao.delete(netEvents);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(NetEvent netEvent) {
        try {
            mDao.update(netEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    @Override
    public NetEvent queryForId(int id) {
        try {
            return mDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<NetEvent> queryForAll() {
        // The empty default makes a failed query look the same as an empty table.
        List<NetEvent> list = new ArrayList<>();
        try {
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}
