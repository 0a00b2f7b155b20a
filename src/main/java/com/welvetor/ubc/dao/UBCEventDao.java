/*
 * Wraps ORMLite access to UBCEvent rows in the shared database; the UBC event cache uses it to
 * load, add and delete events. Each method prints and swallows SQLException.
 */
package com.welvetor.ubc.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.welvetor.ubc.bean.UBCEvent;
import com.welvetor.ubc.cache.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UBCEventDao extends BaseDao<UBCEvent> {

    private DBHelper mDBHelper;
    private Dao<UBCEvent, Integer> mDao;

    /**
     * Uses the same process-wide helper as the other DAOs, so all of them work on the same
     * database file.
     */
    public UBCEventDao(Context context) {
        try {
            mDBHelper = DBHelper.getInstance(context);
            mDao = mDBHelper.getDao(UBCEvent.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(UBCEvent event) {
        try {
            mDao.create(event);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(UBCEvent event) {
        try {
            mDao.delete(event);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite deletes by id, so events in the list need the ids they were stored with.
     */
    @Override
    public void deleteForList(List<UBCEvent> list) {
        try {
            mDao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(UBCEvent event) {
        try {
            mDao.update(event);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public UBCEvent queryForId(int id) {
        // Null means either no such id or a failed query.
        UBCEvent event = null;
        try {
            event = mDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return event;
    }

    @Override
    public List<UBCEvent> queryForAll() {
        // A failed query yields this empty list, so the cache's init loads nothing rather than
        // failing.
        List<UBCEvent> list = new ArrayList<>();
        try {
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}
