/*
 * Holds UBC events in memory and mirrors them in the database so they stay stored until uploaded.
 * getInstance is the only way to get the single instance, because the constructor is private. init
 * loads the stored rows on the shared executor and only then sets initialized, which addEvent
 * checks. List changes happen on the caller's thread, while each matching insert or delete is
 * queued on the executor.
 */
package com.welvetor.ubc.cache;

import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.EventReport;
import com.welvetor.ubc.NetUtil;
import com.welvetor.ubc.bean.UBCEvent;
import com.welvetor.ubc.dao.UBCEventDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class UBCEventCacheHelper extends BaseCacheHelper<UBCEvent> {

    private List<UBCEvent> mEventList;
    private UBCEventDao mEventDao;
    private ExecutorService mExecutor;

    private static UBCEventCacheHelper mInstance;

    public static synchronized UBCEventCacheHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UBCEventCacheHelper();
        }
        return mInstance;
    }

    private UBCEventCacheHelper() {
        super();
        mEventList = new ArrayList<>();
        mEventDao = new UBCEventDao(Application.getInstance().getApplication());
    }

    @Override
    public void init() {
        // removeEventList uses this executor, so it needs init to have been called.
        mExecutor = EventReport.getExecutor();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<UBCEvent> list = mEventDao.queryForAll();
                mEventList.addAll(list);
                initialized = true;
            }
        });
    }

    @Override
    public void addEvent(final UBCEvent event) {
        if (initialized) {
            // Capacity check on cache_max_len: with a limit of 200 and 200 held, the event is
            // neither cached nor stored.
            int max = StringUtil.parseInteger(mConfig.getCache_max_len());
            if (mEventList.size() < max) {
                mEventList.add(event);
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mEventDao.add(event);
                    }
                });
            }
        }
    }

    @Override
    public List<UBCEvent> getEventList() {
        // Batches hold at most upload_max_len events: 80 cached with a limit of 30 gives a view of
        // indexes 0 to 29.
        int max = StringUtil.parseInteger(mConfig.getUpload_max_len());
        if (mEventList.size() <= max) {
            return mEventList;
        }
        return mEventList.subList(0, max);
    }

    @Override
    public void removeEventList(final List<UBCEvent> eventList) {
        // removeAll matches by equals, and the database delete runs later on the executor.
        mEventList.removeAll(eventList);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mEventDao.deleteForList(eventList);
            }
        });
    }

    @Override
    public boolean needUploadEvent() {
        // On Wi-Fi cache_wifi_len is the threshold, else cache_len. With 10 cached and a threshold
        // of 10 it already returns true.
        int cacheLen = NetUtil.isWifiNet() ? StringUtil.parseInteger(mConfig.getCache_wifi_len()) : StringUtil.parseInteger(mConfig.getCache_len());
        return mEventList.size() >= cacheLen;
    }

}
