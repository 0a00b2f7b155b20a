// Stand-in for the Xiaomi push SDK's receiver base. A broadcast carries one MiPushMessage or
// MiPushCommandMessage (Serializable extra) and its kind; onReceive hands it to the callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";
    public static final String EXTRA_KIND = "key_kind";

    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String KIND_COMMAND_RESULT = "command_result";
    public static final String KIND_REGISTER_RESULT = "register_result";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The kind and payload extras are this stub's own; the Xiaomi SDK hands the broadcast to
        // its own service, which then calls these callbacks.
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_COMMAND_RESULT.equals(kind) || KIND_REGISTER_RESULT.equals(kind)) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            if (command == null) {
                return;
            }
            if (KIND_REGISTER_RESULT.equals(kind)) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotificationMessageArrived(context, message);
        } else if (KIND_NOTIFICATION_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, message);
        } else {
            // A missing or unknown kind lands here as a pass-through message.
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
