/*
 * Handles Umeng message-service callbacks. The message body is parsed into a UMessage, and UTrack
 * records it as either a click or a dismissal. The custom payload is then unpacked into extras and
 * message text, a receipt is reported, and both parts are handed to NotificationHandler under the
 * channel "umeng".
 */
package com.welvetor.torrevia.push.umeng;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.push.NotificationHandler;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

@NBSInstrumented
public class PushIntentService extends UmengMessageService {
    private static final String TAG = "Umeng";

    @Override
    public void onMessage(Context context, Intent intent) {
        // Any exception anywhere in the handler is caught and dropped, so a bad body produces no
        // report and no processing.
        try {
            // 取得消息体
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(NBSJSONObjectInstrumentation.init(message));

            if (msg.clickOrDismiss) {
                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            } else {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
            }

            // customExtra falls back to the whole raw custom string whenever the "extras" object
            // cannot be pulled out below.
            String customExtra = msg.custom;
            String customMsg = "";
            // 自定义内容: {"extras":{...},"msg_content":""}
            if (!TextUtils.isEmpty(msg.custom)) {
                // Example: custom {"extras":{"a":"1"},"msg_content":"hi"} gives customExtra
                // {"a":"1"} and customMsg "hi". If "extras" is absent, JSONObject.get throws,
                // leaving the raw string and "". If only "msg_content" is absent, the extras are
                // kept and customMsg stays "".
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(msg.custom);
                    if (json.get("extras") != null && json.get("extras") instanceof JSONObject) {
                        customExtra = NBSJSONObjectInstrumentation.toString((JSONObject) json.get("extras"));
                    }
                    customMsg = (String) json.get("msg_content");
                } catch (Exception e) {

                }
            }

            NotificationHandler.eventReport(context, customExtra, "evt_recv", "umeng");

            DeviceRegister.reportJPush(context, "umeng msg received");
            // TAG.toLowerCase() is "umeng", the same channel tag used for the receipt event above.
            NotificationHandler.processCustomMessage(context, customMsg, customExtra, TAG.toLowerCase());
        } catch (Exception e) {
        }
    }

}
