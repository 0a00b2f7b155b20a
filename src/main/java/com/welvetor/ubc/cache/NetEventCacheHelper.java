/*
 * Keeps pending network events in a memory list that is mirrored to the database. init must run
 * first: it fetches the executor and, on that executor, loads all stored rows before setting
 * initialized; until then addEvent drops events. Adds and removals change the list at once and
 * queue the matching database write on the executor. Uploaders take a batch from getEventList and,
 * once sent, pass it to removeEventList.
 */
package com.welvetor.ubc.cache;

import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.EventReport;
import com.welvetor.ubc.NetUtil;
import com.welvetor.ubc.bean.NetEvent;
import com.welvetor.ubc.dao.NetEventDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class NetEventCacheHelper extends BaseCacheHelper<NetEvent> {

    private List<NetEvent> mNetEventList;
    private NetEventDao mNetEventDao;
    private ExecutorService mExecutor;

    private static NetEventCacheHelper mInstance;

    public static synchronized NetEventCacheHelper getInstance() {
        if (mInstance == null) {
            mInstance = new NetEventCacheHelper();
        }
        return mInstance;
    }

    public NetEventCacheHelper() {
        super();
        mNetEventList = new ArrayList<>();
        mNetEventDao = new NetEventDao(Application.getInstance().getApplication());
    }

    @Override
    public void init() {
        // The executor is only fetched here, so removeEventList needs init to have run first.
        mExecutor = EventReport.getExecutor();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NetEvent> list = mNetEventDao.queryForAll();
                mNetEventList.addAll(list);
                initialized = true;
            }
        });
    }

    @Override
    public void addEvent(final NetEvent event) {
        if (initialized) {
            // Events beyond cache_max_len are dropped: with a limit of 500 and 500 cached, the new
            // event is neither kept nor stored.
            int max = StringUtil.parseInteger(mConfig.getCache_max_len());
            if (mNetEventList.size() < max) {
                mNetEventList.add(event);
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mNetEventDao.add(event);
                    }
                });
            }
        }
    }

    @Override
    public List<NetEvent> getEventList() {
        // Returns the cached list itself, or, with upload_max_len of 50 and 120 cached, a view of
        // the first 50.
        int max = StringUtil.parseInteger(mConfig.getUpload_max_len());
        if (mNetEventList.size() <= max) {
            return mNetEventList;
        }
        return mNetEventList.subList(0, max);
    }

    @Override
    public void removeEventList(final List<NetEvent> list) {
        mNetEventList.removeAll(list);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mNetEventDao.deleteForList(list);
            }
        });
    }

    @Override
    public boolean needUploadEvent() {
        // The threshold depends on the network: cache_wifi_len on Wi-Fi, otherwise cache_len. For
        // example, 30 cached with a threshold of 20 returns true.
        int cacheLen = NetUtil.isWifiNet() ? StringUtil.parseInteger(mConfig.getCache_wifi_len()) : StringUtil.parseInteger(mConfig.getCache_len());
        return mNetEventList.size() >= cacheLen;
    }

}
