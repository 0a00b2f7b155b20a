/*
 * Handles broadcasts from the JPush SDK by branching on the intent action. When a registration ID
 * arrives and is non-empty, it registers the device and refreshes its push channels through
 * DeviceRegister, and if a user id is in the session it also posts the ID to the server as the
 * "jpush_id" pair. Custom messages and received notifications go to NotificationHandler for
 * processing and event reporting, and opened notifications are reported back to JPush and handled
 * as clicks. Every branch except the rich-push callback also calls DeviceRegister.reportJPush with
 * a status string describing what happened.
 */
package com.welvetor.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.req.ReportCustPropReq;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.push.NotificationHandler;
import com.welvetor.torrevia.system.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * JPush自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // All extras are logged before any branch runs.
        Log.d("JPush", "[JtjrReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            // The ID may be empty; reportJPush below runs either way, but the registration and
            // upload steps run only when it has text.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[JtjrReceiver] 接收Registration Id : " + regId);
            DeviceRegister.reportJPush(context, "jpush registration success");
            //推送API : 向JPush Server注册成功后，回调，可以通过JPushInterface.getRegistrationID(context)获得RegistrationID。
            //给用户绑定推送ID
            if(!TextUtils.isEmpty(regId)){
                DeviceRegister.registerDevice(context);
                DeviceRegister.cacheAllPushId(context);
                DeviceRegister.updateAllPushChannel(context);
                //如果RegistrationID不为空上传至服务端
                Object obj = SessionData.get().getVal("userid");
                // The user id is stored as an Object, and both null and the empty string mean no
                // user is logged in, so the ID is uploaded only for a logged-in session.
                if (obj != null && !"".equals(obj)) {
                    ReportCustPropReq req = new ReportCustPropReq();
                    req.setCmd(HttpTagDispatch.HttpTag.REPORT_CUST_PROP);
                    Map<String, String> map = new HashMap<>();
                    map.put("jpush_id",regId);
                    req.setPairs(map);
                    HttpDataRequest httpRequest = HttpReqFactory.getInstance().post(req, context);
                    // Every callback is empty, so the upload's result, success or error, is
                    // ignored.
                    CacheDataLoader reportDataLoader = new CacheDataLoader("", new BaseDataLoader.DataLoaderCallback() {
                        @Override
                        public void onStartQuery(BaseDataLoader loader) {

                        }

                        @Override
                        public void onQuerying(BaseDataLoader loader) {

                        }

                        @Override
                        public void onQueryComplete(BaseDataLoader loader, boolean isCached) {
                        }

                        @Override
                        public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode resultCode, String errorMsg) {
                        }

                        @Override
                        public void onQueryCanceled(BaseDataLoader loader) {

                        }
                    });
                    reportDataLoader.loadData(2, httpRequest);
                }
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            //推送广播
            Log.d("JPush", "[JtjrReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // "JPush".toLowerCase() yields "jpush", the source tag passed to each
            // NotificationHandler call in this receiver.
            NotificationHandler.processCustomMessage(context, bundle.getString(JPushInterface.EXTRA_MESSAGE), bundle.getString(JPushInterface.EXTRA_EXTRA), "JPush".toLowerCase());
            NotificationHandler.eventReport(context, bundle.getString(JPushInterface.EXTRA_EXTRA), "evt_recv", "JPush".toLowerCase());
            DeviceRegister.reportJPush(context, "jpush msg received");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[JtjrReceiver] 接收到推送下来的通知");

            // Each received notification's ID is recorded in the application singleton.
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Application.getInstance().addNotificationId(notificationId);
            Log.d("JPush", "[JtjrReceiver] 接收到推送下来的通知的ID: " + notificationId);
            NotificationHandler.eventReport(context, bundle.getString(JPushInterface.EXTRA_EXTRA), "evt_recv", "JPush".toLowerCase());
            DeviceRegister.reportJPush(context, "jpush notification received");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[JtjrReceiver] 用户点击打开了通知");
            DeviceRegister.reportJPush(context, "jpush notification opened");

            // Tells the JPush SDK that the message with this ID was opened.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

            NotificationHandler.onNotificationClicked(context, bundle.getString(JPushInterface.EXTRA_EXTRA), "JPush".toLowerCase());

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[JtjrReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing extra defaults to false, so it is treated as a disconnect.
            boolean push_connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            if (push_connected) {
                // Registration is repeated on every reconnect, not only after the first
                // registration ID arrives.
                DeviceRegister.registerDevice(context);
                DeviceRegister.reportJPush(context, "jpush connection true");
            } else {
                DeviceRegister.reportJPush(context, "jpush connection false");
            }
            Log.w("JPush",
                    "[MyReceiver]" + intent.getAction() + " connected state change to "
                            + push_connected);
        } else {
            // Unknown actions are still reported, with the action name appended to the status
            // string.
            DeviceRegister.reportJPush(context, "jpush other action " + intent.getAction());
            Log.d("JPush", "[JtjrReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        }
        return sb.toString();
    }

}
