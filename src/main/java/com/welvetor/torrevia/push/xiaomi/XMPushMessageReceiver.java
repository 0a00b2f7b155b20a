/*
 * Receives Xiaomi MiPush callbacks. When a notification arrives or is clicked, its payload is
 * turned into an extras JSON string and passed to NotificationHandler with the channel "xmpush
 * new", next to a DeviceRegister status report. Pass-through messages are only logged. Command and
 * registration results copy their arguments into fields on this receiver instance when the result
 * code is 0. A successful registration with a non-empty ID also caches the push IDs and refreshes
 * the push channels.
 */
package com.welvetor.torrevia.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.push.NotificationHandler;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class XMPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "XMPush new";
    /**
     * Holds the last registration ID, alias, account, topic and accept-time window seen by this
     * receiver instance.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mAccount;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());

        // TAG.toLowerCase() gives the channel tag "xmpush new". The click handler receives
        // whatever getExtraString could recover, which may be "".
        NotificationHandler.onNotificationClicked2(context, this.getExtraString(message), TAG.toLowerCase());
        DeviceRegister.reportJPush(context, "xiaomi notification opened");

        // The topic takes precedence. The alias is recorded only when the message has no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());

        // Arrival is reported as an "evt_recv" event with the same extras string the click path
        // would use.
        NotificationHandler.eventReport(context, this.getExtraString(message), "evt_recv", TAG.toLowerCase());
        DeviceRegister.reportJPush(context, "xiaomi notification received");

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    /**
     * Returns JSON text for the message's extras. The explicit extra map is tried first, then the
     * nested m_content.n_extras inside a JSON content body, and "" is returned when neither is
     * present.
     */
    private String getExtraString(MiPushMessage message) {
        Map<String, String> extra = message.getExtra();
        Gson gson = new Gson();
        // A non-empty extra map such as {k=v} is serialised directly to {"k":"v"}, and the content
        // is not examined.
        if (null != extra && extra.size() > 0) {
            String extraString = NBSGsonInstrumentation.toJson(gson, extra);
            Log.v(TAG, "getExtraString=" + extraString);
            return extraString;
        } else {
            Map<String, Object> map;
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                Log.v(TAG, "content=" + content);
                // The TypeToken supplies Gson with the generic HashMap<String, Object> target,
                // which a plain class literal cannot express.
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                // Content must be a JSON object. Anything else gives "".
                try {
                    map = (Map<String, Object>) NBSGsonInstrumentation.fromJson(gson, content, type);
                } catch (JsonParseException e) {
                    Log.v(TAG, "content is not a JSON object");
                    return "";
                }

                // Example: content {"m_content":{"n_extras":{"id":7}}} gives a Map for m_content
                // and returns {"id":7.0}, because Gson parses numbers in an Object map as Double.
                Object m_content = map.get("m_content");
                if (null != m_content && m_content instanceof Map<?, ?>) {
                    Log.v(TAG, "mContent=" + m_content);
                    map = (Map<String, Object>) m_content;
                    Object n_extras = map.get("n_extras");
                    if (null != n_extras) {
                        String n_extrasString = NBSGsonInstrumentation.toJson(gson, n_extras);
                        Log.v(TAG, "n_extras=" + n_extrasString);
                        return n_extrasString;
                    }
                }
            }
        }

        // Reached when the extras are empty and either the content is empty, m_content is missing
        // or not a map, or n_extras is missing.
        return "";
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are positional. Each one is null when the list is absent or too short to reach
        // that position.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each recognised command stores its first argument only when the result code is 0.
        // accept-time stores both arguments, as the start and end of the window.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            message.getResultCode();
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only the "register" command is acted on here.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.v(TAG, "mRegId=" + mRegId);
                // When the ID is non-empty, it follows the same report, cache and channel-update
                // order as the JPush registration path, but without a separate device
                // registration.
                if (!TextUtils.isEmpty(mRegId)) {
                    DeviceRegister.reportJPush(context, "xiaomi register success");
                    // 记录push ID
                    DeviceRegister.cacheAllPushId(context);
                    DeviceRegister.updateAllPushChannel(context);
                }
            }
        } else {
            message.getReason();
        }
    }

}
