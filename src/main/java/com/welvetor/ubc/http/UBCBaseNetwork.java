/*
 * Sends event batches and strategy requests through CacheDataLoader and feeds the replies back
 * into shared state. Constructing it sends a strategy request at once. A returned UBCStrategy
 * updates the StrategyManager and the application's heartbeat interval. A successful upload puts
 * the sent list on the shared queue under "key_event" or "key_push", so whoever drains the queue
 * learns which batch was delivered. Both callbacks ignore failed requests.
 */
package com.welvetor.ubc.http;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.bean.UBCStrategy;
import com.welvetor.ubc.bean.request.ConfigReqObj;
import com.welvetor.ubc.bean.request.EventReqObj;
import com.welvetor.ubc.core.StrategyManager;
import com.welvetor.ubc.event.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class UBCBaseNetwork implements Network {

    private StrategyManager mStrategyManager;
    /**
     * Shared with whatever drains delivered batches; each item is a one-entry map from a list key
     * to the list that was sent.
     */
    private BlockingQueue<Map<String, List<Event>>> mRemoveListQueue;

    public static final String TAG_GET_CONFIG = "get_config";
    public static final String TAG_SEND_EVENT = "send_event";

    public UBCBaseNetwork(BlockingQueue<Map<String, List<Event>>> queue, StrategyManager strategyManager) {
        this.mRemoveListQueue = queue;
        this.mStrategyManager = strategyManager;
        // Both fields are assigned first because the strategy callback reads mStrategyManager.
        getLatestStrategy();
    }

    /**
     * 获取埋点策略
     */
    @Override
    public void getLatestStrategy() {
        CacheDataLoader dataLoader = new CacheDataLoader(TAG_GET_CONFIG,
                new ImplDataLoaderCallback() {
                    @Override
                    protected void onSuccess(BaseHttpResponseData httpResponseData) {
                        Object data = httpResponseData.getData();
                        // Any other payload, including null, is ignored and the manager is not
                        // updated.
                        if (data instanceof UBCStrategy) {
                            UBCStrategy strategy = (UBCStrategy) data;
                            mStrategyManager.update(strategy);

                            // heartbeat_time arrives as text and is converted with
                            // StringUtil.parseInteger before it reaches the application.
                            Application.getInstance().setHbInterval(StringUtil.parseInteger(strategy.getHeartbeat_time()));
                        }
                    }

                    @Override
                    protected void onError() {
                    }
                });
        //获取策略参数
        ConfigReqObj reqObj = new ConfigReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_UBC_STRATEGY);
        reqObj.setRegister_id(Application.getInstance().getDeviceId());
        dataLoader.loadData(2, HttpReqFactory.getInstance().postDeviceRegister(reqObj, Application.getInstance().getApplication()));
    }

    /**
     * 事件上报
     */
    @Override
    public void eventReport(final List<Event> eventList, final String type) {
        CacheDataLoader dataLoader = new CacheDataLoader(TAG_SEND_EVENT,
                new ImplDataLoaderCallback() {
                    @Override
                    protected void onSuccess(BaseHttpResponseData httpResponseData) {
                        Map<String, List<Event>> removeMap = new HashMap<>();
                        // Only "event" and "push" ever send a request below, so this callback runs
                        // for just those two types.
                        if ("event".equals(type)) {
                            // The map holds the same list object that was uploaded, so the
                            // consumer receives exactly the batch that was sent.
                            removeMap.put("key_event", eventList);
                        } else if ("push".equals(type)) {
                            removeMap.put("key_push", eventList);
                        }
                        // add on a BlockingQueue throws IllegalStateException if the queue is
                        // bounded and full.
                        mRemoveListQueue.add(removeMap);
                    }

                    @Override
                    protected void onError() {
                    }
                });

        EventReqObj reqObj = new EventReqObj();
        // Data is set once and only the cmd differs by type; any other type sends nothing, and no
        // callback fires.
        reqObj.setData(eventList);

        if ("event".equals(type)) {
            //上报业务事件
            reqObj.setCmd(HttpTagDispatch.HttpTag.SEND_UBC_EVENT);
            dataLoader.loadData(2, HttpReqFactory.getInstance().postDeviceRegister(reqObj, Application.getInstance().getApplication()));
        } else if ("push".equals(type)) {
            //上报push事件
            reqObj.setCmd(HttpTagDispatch.HttpTag.SEND_PUSH_EVENT);
            dataLoader.loadData(2, HttpReqFactory.getInstance().postDeviceRegister(reqObj, Application.getInstance().getApplication()));
        }
    }

}
