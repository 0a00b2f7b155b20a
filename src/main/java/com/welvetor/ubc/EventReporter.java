/*
 * Sorts incoming events into caches and decides when to upload them. A static state flag is shared
 * with EventServer. IDLE allows normal uploads. BUSY blocks further uploads until a server
 * callback resets it to IDLE. WAIT holds everything back except an op type "1" event. BACKGROUND
 * forces the UBC cache out. checkEventType picks the cache and the state, and doStrategy applies
 * the network, Wi-Fi-only and data threshold rules.
 */
package com.welvetor.ubc;

import com.google.gson.Gson;
import com.welvetor.ubc.bean.NetEvent;
import com.welvetor.ubc.bean.UBCConfig;
import com.welvetor.ubc.bean.UBCEvent;
import com.welvetor.ubc.cache.NetEventCacheHelper;
import com.welvetor.ubc.cache.UBCEventCacheHelper;
import com.welvetor.ubc.error.ErrorTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class EventReporter {
    public static final int UBC_STATE_BUSY = 0;
    public static final int UBC_STATE_WAIT = 1;
    public static final int UBC_STATE_IDLE = 2;
    public static final int UBC_STATE_BACKGROUND = 3;
    /**
     * Static, so it is shared by every reporter and written directly by EventServer's callbacks.
     */
    public static int UBC_STATE = UBC_STATE_IDLE;
    private Gson mGson;
    private ExecutorService mExecutor;
    private UBCConfig mConfig;
    /**
     * Collects op type "2" events in memory. They are not uploaded alone; they travel inside the
     * next op type "1" event.
     */
    private ErrorTracer mErrorTracer = new ErrorTracer();
    private EventServer mEventServer;
    private EventMonitor mMonitor;

    public EventReporter(Gson gson, ExecutorService executor, UBCConfig config, EventMonitor monitor) {
        mGson = gson;
        mExecutor = executor;
        mConfig = config;
        mMonitor = monitor;
    }

    public UBCConfig getConfig() {
        return mConfig;
    }

    public void setConfig(UBCConfig config) {
        this.mConfig = config;
    }

    public void setMonitor(EventMonitor monitor) {
        this.mMonitor = monitor;
    }

    public EventMonitor getMonitor() {
        return mMonitor;
    }

    public void setEventServer(EventServer eventServer) {
        this.mEventServer = eventServer;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public void send(Event event) {
        checkEventType(event);
    }

    /**
     * Op "0" is cached and triggers a strategy pass. Op "2" is only traced. Op "3" switches to
     * BACKGROUND. Other op types and other event kinds are ignored, while a NetEvent is always
     * cached and triggers a pass.
     */
    public void checkEventType(Event event) {
        boolean isReport = false;
        if (event instanceof UBCEvent) {
            UBCEvent ubcEvent = (UBCEvent) event;
            switch (ubcEvent.getOp_type()) {
            case "0":
                UBCEventCacheHelper.getInstance().addEvent(ubcEvent);
                isReport = true;
                break;
            case "2":
                mErrorTracer.addEvent(ubcEvent);
                break;
            case "1":
                // An op "1" event with nothing traced is dropped. Otherwise the traced list is
                // turned into JSON and placed under the key "eventList:". That map is itself
                // turned into JSON, so op_params holds a JSON string inside JSON.
                if (mErrorTracer.getEventList().size() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventList:", mGson.toJson(mErrorTracer.getEventList()));
                    ubcEvent.setOp_params(mGson.toJson(params));
                    // Set just before doStrategy runs for this same event, so with a network
                    // available it is sent at once, on its own.
                    UBC_STATE = UBC_STATE_WAIT;
                    isReport = true;
                }
                break;
            case "3":
                UBC_STATE = UBC_STATE_BACKGROUND;
                isReport = true;
                break;
            default:

                break;
            }
        }
        if (event instanceof NetEvent) {
            NetEvent netEvent = (NetEvent) event;
            NetEventCacheHelper.getInstance().addEvent(netEvent);
            isReport = true;
        }
        if (isReport) {
            doStrategy(event);
        }
    }

    private void doStrategy(Event event) {
        // With no network nothing is sent. Cached events stay in their cache for a later pass.
        if (NetUtil.isNetWorkAvailable()) {
            switch (UBC_STATE) {
            case UBC_STATE_IDLE:
                // Idle uploads are skipped when Wi-Fi-only is "1" and the device is on mobile, or
                // when the data threshold is reached. Otherwise only the cache matching the
                // triggering event's kind is checked, and the state turns BUSY before its upload.
                if ("1".equals(getConfig().getWifi_only())
                        && NetUtil.isMobileNet()) {
                } else {
                    if (getMonitor().isThreshold()) {
                    } else {
                        if (event instanceof UBCEvent) {
                            if (UBCEventCacheHelper.getInstance().needUploadEvent()) {
                                UBC_STATE = UBC_STATE_BUSY;
                                mEventServer.uploadEvents(UBCEventCacheHelper.getInstance().getEventList());

                            }
                        }
                        if (event instanceof NetEvent) {
                            if (NetEventCacheHelper.getInstance().needUploadEvent()) {
                                UBC_STATE = UBC_STATE_BUSY;
                                mEventServer.uploadNetEvents(NetEventCacheHelper.getInstance().getEventList());

                            }
                        }
                    }
                }
                break;
            case UBC_STATE_WAIT:
                // In WAIT, only an op "1" event goes out, and not the cache. Every other event
                // just stays cached.
                if (!(event instanceof UBCEvent) || !"1".equals(((UBCEvent) event).getOp_type())) {
                    break;
                }
                UBC_STATE = UBC_STATE_BUSY;
                List<UBCEvent> list = new ArrayList<>();
                list.add((UBCEvent) event);
                mEventServer.uploadEvents(list);
                break;
            case UBC_STATE_BACKGROUND:
                //APP退后台上传，不考虑移动网络跟流量阈值
                UBC_STATE = UBC_STATE_BUSY;
                mEventServer.uploadEvents(UBCEventCacheHelper.getInstance().getEventList());
                break;

            // While BUSY, nothing is sent; events only accumulate in their caches.
            default:

                break;
            }
        }
    }
}
