/*
 * Talks to the backend through three CacheDataLoader instances, one per request tag: config
 * download, UBC event upload and net event upload. The upload methods remember the batch being
 * sent, so the completion callback can remove exactly those events from their cache. They also
 * record the request's estimated size in EventMonitor. An upload reply or error sets
 * EventReporter.UBC_STATE back to IDLE, which allows the next upload. A config reply is applied
 * through EventReport and stored, and the stored copy is the fallback when the download fails.
 */
package com.welvetor.ubc;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.bean.NetEvent;
import com.welvetor.ubc.bean.UBCConfig;
import com.welvetor.ubc.bean.UBCEvent;
import com.welvetor.ubc.bean.request.ConfigReqObj;
import com.welvetor.ubc.bean.request.EventReqObj;
import com.welvetor.ubc.bean.response.EventRes;
import com.welvetor.ubc.bean.response.PushEventRes;
import com.welvetor.ubc.cache.NetEventCacheHelper;
import com.welvetor.ubc.cache.UBCEventCacheHelper;
import com.welvetor.ubc.dao.UBCConfigDao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EventServer implements BaseDataLoader.DataLoaderCallback {

    public final static String TAG_GET_CONFIG = "get_config";
    public final static String TAG_SEND_EVENT = "send_event";
    public final static String TAG_SEND_PUSH_EVENT = "send_push_event";
    private CacheDataLoader getConfigLoader;
    private CacheDataLoader setEventLoader;
    private CacheDataLoader pushEventLoader;

    /**
     * The last batch sent, kept until the reply arrives. Each new upload overwrites it.
     */
    private List<UBCEvent> mEventList = new ArrayList<>();
    private List<NetEvent> mNetEventList = new ArrayList<>();

    public EventServer() {
        getConfigLoader = new CacheDataLoader(TAG_GET_CONFIG, this);
        setEventLoader = new CacheDataLoader(TAG_SEND_EVENT, this);
        pushEventLoader = new CacheDataLoader(TAG_SEND_PUSH_EVENT, this);
    }

    /**
     * The request carries the device id as register id and is built with postDeviceRegister, like
     * the uploads.
     */
    public void downloadConfig() {
        ConfigReqObj reqObj = new ConfigReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_UBC_CONFIG);
        reqObj.setRegister_id(Application.getInstance().getDeviceId());
        HttpDataRequest httpDataReq = HttpReqFactory.getInstance().postDeviceRegister(reqObj, Application.getInstance().getApplication());
        getConfigLoader.loadData(2, httpDataReq);
    }

    /**
     * The list is copied twice: mEventList is kept for the reply, and tempList is the request
     * payload. Later changes to the caller's list therefore do not alter the batch that was sent.
     */
    public void uploadEvents(List<UBCEvent> list) {
        mEventList.clear();
        mEventList.addAll(list);
        synchronized (mEventList) {
            List<UBCEvent> tempList = new ArrayList<>();
            tempList.addAll(list);
            EventReqObj reqObj = new EventReqObj();
            reqObj.setCmd(HttpTagDispatch.HttpTag.SEND_UBC_EVENT);
            reqObj.setData(tempList);
            HttpDataRequest httpDataReq = HttpReqFactory.getInstance().postDeviceRegister(reqObj, Application.getInstance().getApplication());
            setEventLoader.loadData(2, httpDataReq);
            // Measured after the request is handed to the loader, so the size is booked whether or
            // not the upload succeeds.
            getDataSize(reqObj);
        }
    }

    public void uploadNetEvents(List<NetEvent> list) {
        mNetEventList.clear();
        mNetEventList.addAll(list);
        synchronized (mNetEventList) {
            List<NetEvent> tempList = new ArrayList<>();
            tempList.addAll(list);
            EventReqObj reqObj = new EventReqObj();
            reqObj.setCmd(HttpTagDispatch.HttpTag.SEND_PUSH_EVENT);
            reqObj.setData(tempList);
            HttpDataRequest httpDataReq = HttpReqFactory.getInstance().postDeviceRegister(reqObj, Application.getInstance().getApplication());
            pushEventLoader.loadData(2, httpDataReq);
            getDataSize(reqObj);
        }

    }

    /**
     * Estimates the size by Java-serializing the request object. If the request or its payload is
     * not serializable, the resulting IOException is caught and nothing is recorded. The size is
     * kilobytes rounded to one decimal place: 2560 bytes gives 2.5, and 100 bytes gives 0.1. It is
     * booked as Wi-Fi or mobile by the current network; on any other network it is not counted.
     */
    public void getDataSize(Object obj) {
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            float size = ((float) Math.round(baos.size() / 1024f * 10)) / 10;
            EventMonitor monitor = EventReport.getMonitor();
            if (NetUtil.isWifiNet()) {
                monitor.setWifiData(size);
            } else if (NetUtil.isMobileNet()) {
                monitor.setMoblieData(size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartQuery(BaseDataLoader loader) {

    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    /**
     * A failed config download falls back to the first stored config, or keeps the current one if
     * none is stored. A failed upload resets the state to IDLE; nothing is removed from the
     * caches, so those events are retried on a later pass.
     */
    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode, String message) {
        if (TAG_GET_CONFIG.equals(loader.getTag())) {
            UBCConfig lastConfig = new UBCConfigDao(Application.getInstance().getApplication()).queryForFirst();
            if (lastConfig != null) {
                EventReport.setConfig(lastConfig);
            }
        } else {
            EventReporter.UBC_STATE = EventReporter.UBC_STATE_IDLE;
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isMemCache) {
        // Only a UBCConfig payload is applied. The heartbeat interval is parsed from
        // heartbeat_time. The stored config is replaced on the executor by a delete followed by an
        // add, so the table holds just the latest copy for the fallback.
        if (TAG_GET_CONFIG.equals(loader.getTag())) {
            BaseHttpResponseData resData = (BaseHttpResponseData) loader.getData();
            if (resData.getData() instanceof UBCConfig) {
                final UBCConfig config = (UBCConfig) resData.getData();
                Application.getInstance().setHbInterval(StringUtil.parseInteger(config.getHeartbeat_time()));
                EventReport.setConfig(config);
                EventReport.getExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        UBCConfigDao mDao = new UBCConfigDao(Application.getInstance().getApplication());
                        mDao.deleteAll();
                        mDao.add(config);
                    }
                });

            }
        } else if (TAG_SEND_EVENT.equals(loader.getTag())) {
            BaseHttpResponseData resData = (BaseHttpResponseData) loader.getData();
            // The state returns to IDLE whatever type the payload has.
            EventReporter.UBC_STATE = EventReporter.UBC_STATE_IDLE;
            if (resData.getData() instanceof EventRes) {
                EventRes eventRes = (EventRes) resData.getData();
                // Only a reply of the expected type drops the sent batch from the cache.
                UBCEventCacheHelper.getInstance().removeEventList(mEventList);
            }
        } else if (TAG_SEND_PUSH_EVENT.equals(loader.getTag())) {
            BaseHttpResponseData resData = (BaseHttpResponseData) loader.getData();
            // Same as the UBC reply, but the batch is removed from the net event cache.
            EventReporter.UBC_STATE = EventReporter.UBC_STATE_IDLE;
            if (resData.getData() instanceof PushEventRes) {
                PushEventRes eventRes = (PushEventRes) resData.getData();
                NetEventCacheHelper.getInstance().removeEventList(mNetEventList);
            }
        }
    }

}
