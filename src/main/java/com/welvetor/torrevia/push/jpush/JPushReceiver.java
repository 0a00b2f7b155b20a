/*
 * Receives JPush SDK broadcasts and handles each one according to its intent action: registration,
 * custom messages, notification arrival, notification opening, rich-push callbacks and connection
 * changes. Every branch except the rich-push callback sends a status string through
 * DeviceRegister.reportJPush. The message and notification branches also pass the bundle's EXTRA
 * JSON to NotificationHandler, tagged with the channel name "jpush". When registration yields a
 * non-empty ID, the receiver registers the device, caches the push IDs and refreshes the push
 * channels. If a session user ID also exists, it posts the registration ID as a customer property.
 */
package com.welvetor.torrevia.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.torrevia.core.utils.LogUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.req.ReportCustPropReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.push.NotificationHandler;
import com.welvetor.torrevia.system.Application;

import java.util.HashMap;
import java.util.Map;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // formatExtras returns "" for a null bundle, so this log line still works when the intent
        // has no extras.
        LogUtils.dTag("JPush","[JtjrReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.dTag("JPush","[JtjrReceiver] 接收Registration Id : " + regId);

            // This report is sent before the ID is checked, so it goes out even when the ID is
            // empty. Only the steps below depend on a non-empty ID.
            DeviceRegister.reportJPush(context, "jpush registration success");

            if (!TextUtils.isEmpty(regId)) {
                // 注册
                DeviceRegister.registerDevice(context);
                // 记录push ID
                DeviceRegister.cacheAllPushId(context);
                DeviceRegister.updateAllPushChannel(context);
                // The ID is only reported to the server for a logged-in session, meaning the
                // stored user ID is neither null nor the empty string.
                Object userId = SessionData.get().getVal("userid");
                if(userId != null && !"".equals(userId)){
                    final ReportCustPropReq reportCustPropReq = new ReportCustPropReq();
                    reportCustPropReq.setCmd(HttpTagDispatch.HttpTag.REPORT_CUST_PROP);
                    Map<String, String> mapMsg = new HashMap<String, String>();
                    mapMsg.put("jpush_id", regId);
                    reportCustPropReq.setPairs(mapMsg);
                    // Builds a POST whose command is REPORT_CUST_PROP and whose pairs are the
                    // single entry {"jpush_id": regId}.
                    HttpDataRequest mReportCustPropReq = HttpReqFactory.getInstance().post(reportCustPropReq,context);
                    // Every callback is empty, so the request's success, error or cancellation is
                    // ignored and the broadcast finishes without waiting for a result.
                    BaseDataLoader dataLoader = new CacheDataLoader("", new BaseDataLoader.DataLoaderCallback() {
                    @Override
                    public void onStartQuery(BaseDataLoader loader) {

                    }

                    @Override
                    public void onQuerying(BaseDataLoader loader) {

                    }

                    @Override
                    public void onQueryComplete(BaseDataLoader loader, boolean strActionOnQueryDone) {

                    }

                    @Override
                    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode, String strActionOnErr) {

                    }

                    @Override
                    public void onQueryCanceled(BaseDataLoader loader) {

                    }
                });
                    dataLoader.loadData(2, mReportCustPropReq);
                }
            }
            
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.dTag("JPush","[JtjrReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // The raw custom message text goes to processCustomMessage together with the separate
            // EXTRA string. "JPush".toLowerCase() yields the channel tag "jpush".
            String customContentString = bundle.getString("cn.jpush.android.MESSAGE");

            // delegate to handler
            NotificationHandler.processCustomMessage(context,
                    customContentString,
                    bundle.getString("cn.jpush.android.EXTRA"),
                    "JPush".toLowerCase());
            // After the message is processed, its extras are reported as an "evt_recv" receipt
            // event.
            NotificationHandler
                    .eventReport(context,
                            bundle.getString("cn.jpush.android.EXTRA"),
                            "evt_recv",
                            "JPush".toLowerCase());

            DeviceRegister.reportJPush(context, "jpush msg received");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.dTag("JPush","[JtjrReceiver] 接收到推送下来的通知");

            // Bundle.getInt returns 0 when the key is absent. That value is recorded on the
            // Application singleton like any other ID.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Application.getInstance().addNotificationId(notifactionId);

            LogUtils.dTag("JPush","[JtjrReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            NotificationHandler.eventReport(context,
                    bundle.getString("cn.jpush.android.EXTRA"),
                    "evt_recv",
                    "JPush".toLowerCase());
            DeviceRegister.reportJPush(context, "jpush notification received");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.dTag("JPush","[JtjrReceiver] 用户点击打开了通知");

            DeviceRegister.reportJPush(context, "jpush notification opened");
            // Tells the JPush SDK that the message with this MSG_ID was opened, before the EXTRA
            // payload is passed to the click handler.
            JPushInterface.reportNotificationOpened(context, bundle.getString("cn.jpush.android.MSG_ID"));
            NotificationHandler.onNotificationClicked2(context,
                    bundle.getString("cn.jpush.android.EXTRA"),
                    "JPush".toLowerCase());

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.dTag("JPush","[JtjrReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A missing extra defaults to false, so it is treated and reported as a disconnection.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            if (connected) {
                // The device is registered again each time the connection comes back.
                DeviceRegister.registerDevice(context);
                DeviceRegister.reportJPush(context, "jpush connection true");
            } else {
                DeviceRegister.reportJPush(context, "jpush connection false");
            }

            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Unrecognised actions are still reported, with the action name included in the status
            // text.
            DeviceRegister.reportJPush(context, "jpush other action " + intent.getAction());
            LogUtils.dTag("JPush","[JtjrReceiver] Unhandled intent - " + intent.getAction());
        }
    }



    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Each key goes on its own line. NOTIFICATION_ID and CONNECTION_CHANGE are read with the
        // int and boolean getters because their values are not strings. Every other key uses
        // getString, which gives null for a value that is not a String.
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        }
        return sb.toString();
    }
}
