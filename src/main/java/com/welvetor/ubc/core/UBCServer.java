/*
 * Sends batches of events and fetches the reporting config over HTTP, while keeping two traffic
 * counters that are loaded from and saved to the DATA_THRESHOLD table. The constructor starts an
 * asynchronous load of those counters. sendEvents measures each payload, adds it to a counter,
 * saves the counter, and skips the request once the counter is already over the configured limit.
 * Both requests go through CacheDataLoader instances tagged GET_CONFIG or SEND_EVENT. Their
 * results come back to this object, which reports them to the UBCCallback by tag.
 */
package com.welvetor.ubc.core;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.cache.ConfigCacheHelper;
import com.welvetor.ubc.cache.NetDataCacheHelper;
import com.welvetor.ubc.callback.UBCCallback;
import com.welvetor.ubc.greendao.DataThreshold;
import com.welvetor.ubc.greendao.UBCConfig;
import com.welvetor.ubc.greendao.UBCEvent;
import com.welvetor.ubc.model.request.ConfigReqObj;
import com.welvetor.ubc.model.request.EventReqObj;
import com.welvetor.ubc.model.response.ConfigRes;
import com.welvetor.ubc.model.response.EventRes;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.List;

public class UBCServer implements BaseDataLoader.DataLoaderCallback {

    /**
     * Loader tags. onQueryComplete and onQueryError use them to tell config results from event
     * results.
     */
    private static final String GET_CONFIG = "get_config";
    private static final String SEND_EVENT = "send_event";

    /**
     * Batch and tag of the latest sendEvents call, handed back on success. There is only one slot,
     * so a second call before the first reply replaces them.
     */
    private List<UBCEvent> pendingEvents;
    private String eventTag;

    /**
     * Rows of type "0" and "1" from the threshold table. Both stay null until the async load sets
     * them, and while they are null, sendEvents saves nothing.
     */
    private DataThreshold mobileThreshold;
    private DataThreshold wifiThreshold;
    /**
     * Running totals in KB, kept as strings in each row's dataSize. They start at 0.
     */
    private float mobileTrafficKb;
    private float wifiTrafficKb;

    private CacheDataLoader configLoader;
    private CacheDataLoader eventLoader;

    /**
     * ubc config
     */
    private UBCConfig config;

    private UBCCallback callback;

    public UBCServer() {
        configLoader = new CacheDataLoader(GET_CONFIG, this);
        eventLoader = new CacheDataLoader(SEND_EVENT, this);

        // The rows arrive through a listener, so until it runs, sendEvents sees null rows and zero
        // counters.
        NetDataCacheHelper.getInstance()
                .loadThresholds(new AsyncOperationListener() {

                    @Override
                    public void onAsyncOperationCompleted(
                            AsyncOperation operation) {
                        if (operation.g()) {
                            Object obj = operation.a();
                            // A result that is not a list leaves both rows null.
                            if (obj instanceof List<?>) {
                                List<DataThreshold> list = (List<DataThreshold>) obj;
                                if (list.size() > 0) {
                                    Long now;
                                    for (DataThreshold t : list) {
                                        now = StringUtil.parseLong(t.getLastTime());
                                        // Elapsed days are truncated by integer division: 29.9
                                        // days gives 29, so a row is reset only after 30 full days
                                        // since lastTime. This listener does not save the reset
                                        // row.
                                        long tmpNow = System.currentTimeMillis();
                                        // 30 days
                                        if ((tmpNow - now) / (1000 * 60 * 60 * 24) >= 30) {
                                            t.setDataSize("0");
                                            t.setLastTime((tmpNow + ""));
                                        }

                                        // Type "0" feeds the mobile fields and "1" the wifi
                                        // fields. Rows of other types are ignored, and a later row
                                        // of the same type replaces an earlier one.
                                        if ("0".equals(t.getType())) {
                                            mobileThreshold = t;
                                            mobileTrafficKb = StringUtil.parseFloat(t.getDataSize());
                                        } else if ("1"
                                                .equals(t.getType())) {
                                            wifiThreshold = t;
                                            wifiTrafficKb = StringUtil.parseFloat(t.getDataSize());
                                        }
                                    }

                                } else {
                                    // With no stored rows, fresh rows start at the current time
                                    // with no dataSize, and both counters stay 0.
                                    mobileThreshold = new DataThreshold();
                                    mobileThreshold.setLastTime(System
                                            .currentTimeMillis() + "");
                                    mobileThreshold.setType("0");
                                    wifiThreshold = new DataThreshold();
                                    wifiThreshold.setLastTime(System
                                            .currentTimeMillis() + "");
                                    wifiThreshold.setType("1");
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 设置ubc config
     *
     * @param config
     */
    public void setConfig(UBCConfig config) {
        // Must be set before sendEvents. A fetched config goes to the callback and the cache, but
        // it is not stored here.
        this.config = config;
    }


    /**
     * 设置ubc回调
     *
     * @param callback
     */
    public void setCallback(UBCCallback callback) {
        this.callback = callback;
    }


    /**
     * 获取ubc config
     */
    public void fetchConfig() {
        // The request carries the device id. The reply comes back in onQueryComplete or
        // onQueryError under GET_CONFIG.
        ConfigReqObj reqObj = new ConfigReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_UBC_CONFIG);
        reqObj.setRegister_id(Application.getInstance().getDeviceId());
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().createRequest(
                reqObj, Application.getInstance().getApplication());

        configLoader.loadData(2, httpDataRequest);
    }

    /**
     * 上报ubc事件
     *
     * @param data
     */
    public void sendEvents(List<UBCEvent> data, String tag) {
        if (config == null) {
            new IllegalStateException("UBCConfig is null");
        } else {
            // Stored before the request, so onQueryComplete can return the same list and tag.
            pendingEvents = data;
            eventTag = tag;

            EventReqObj reqObj = new EventReqObj();
            reqObj.setCmd(HttpTagDispatch.HttpTag.SEND_UBC_EVENT);
            reqObj.setData(data);
            HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().createRequest(
                    reqObj, Application.getInstance().getApplication());

            // Payload size in KB, rounded to one decimal, from the byte length of
            // reqObj.toString() in the default charset. For example, 1500 bytes is 1.46 KB; times
            // 10 is 14.6, rounded to 15, giving 1.5.
            float dataAllSize = Math.round((float) (reqObj.toString().getBytes().length)
                    / 1024 * 10) / 10f;
            // Stays false on neither network type, so the batch is sent without being counted.
            boolean needRefresh = false;
            // for wifi network
            if (UBCMonitor.isWifiNetwork()) {
                // The test uses the total before this payload is added, so the send that first
                // crosses the limit still goes out and later ones are skipped.
                needRefresh = (mobileTrafficKb > StringUtil.parseFloat(config.getWifiThreshold()));
                // The payload is counted and saved whether or not it is then sent.
                mobileTrafficKb += dataAllSize;
                if (mobileThreshold != null) {
                    mobileThreshold.setDataSize(mobileTrafficKb + "");
                    mobileThreshold.setType("0");
                    NetDataCacheHelper.getInstance().saveThreshold(mobileThreshold);
                }
                // for moblie net work
            } else if (UBCMonitor.isMobileNetwork()) {
                needRefresh = (wifiTrafficKb > StringUtil.parseFloat(config.getMobileThreshold()));
                wifiTrafficKb += dataAllSize;
                if (wifiThreshold != null) {
                    wifiThreshold.setDataSize(wifiTrafficKb + "");
                    wifiThreshold.setType("1");
                    NetDataCacheHelper.getInstance().saveThreshold(wifiThreshold);
                }
            }

            // A skipped batch triggers neither onSuccess nor onFail.
            if (!needRefresh) {
                eventLoader.loadData(2,
                        httpDataRequest);
            }
        }

    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode errorCode, String result) {
        // Only the loader tag is reported, so the caller learns which request failed but not the
        // error code or body.
        if (callback != null) {
            callback.onFail(dataLoader.getTag());
        }
    }

    @Override
    public void onStartQuery(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQuerying(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isFromDB) {
        // Any other tag, or data of an unexpected type, ends without a callback.
        if (GET_CONFIG.equals(dataLoader.getTag())) {
            if (dataLoader.getData() instanceof BaseHttpResponseData) {
                BaseHttpResponseData responseData = (BaseHttpResponseData) dataLoader
                        .getData();
                if (responseData != null && responseData.getData() instanceof ConfigRes) {
                    ConfigRes configRes = (ConfigRes) responseData.getData();
                    // This local config shadows the field, so this.config is unchanged.
                    UBCConfig config = new UBCConfig();
                    config.setTraceLen(configRes.getTrace_len());
                    config.setCacheMaxLen(configRes.getCache_max_len());
                    config.setCacheLen(configRes.getCache_len());
                    config.setCacheWifiLen(configRes.getCache_wifi_len());
                    config.setCacheTime(configRes.getCache_time());
                    config.setUploadMaxLen(configRes.getUpload_max_len());
                    config.setMobileThreshold(configRes.getMobile_threshold());
                    config.setWifiThreshold(configRes.getWifi_threshold());
                    config.setWifiOnly(configRes.getWifi_only());

                    ConfigCacheHelper.getInstance().clearConfig();
                    ConfigCacheHelper.getInstance().saveConfig(config);

                    if (callback != null) {
                        callback.onSuccess(GET_CONFIG, "", config);
                    }
                }

            }
        } else if (SEND_EVENT.equals(dataLoader.getTag())) {
            if (dataLoader.getData() instanceof BaseHttpResponseData) {
                BaseHttpResponseData responseData = (BaseHttpResponseData) dataLoader
                        .getData();
                if (responseData != null && responseData.getData() instanceof EventRes) {
                    EventRes eventRes = (EventRes) responseData.getData();

                    if (callback != null) {
                        // Returns the list and tag stored by the last sendEvents call, not data
                        // read from the response.
                        callback.onSuccess(SEND_EVENT, eventTag, pendingEvents);
                    }
                }
            }
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {

    }

}
