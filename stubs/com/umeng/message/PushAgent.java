// Stand-in for the Umeng push SDK's PushAgent: the served push AAR needs Umeng's common SDK, which no registry
// serves, so it can't run here. No push server is reached: registration fails, enabling only records the state.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private boolean enabled;
    private boolean debugMode;
    /**
     * The handlers and the service class are only stored; no message ever reaches them here,
     * unlike in the Umeng SDK.
     */
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private Class<?> pushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push server");
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    /** Empty until a registration has succeeded, which never happens here. */
    public String getRegistrationId() {
        return "";
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public void setPushIntentServiceClass(Class<?> pushIntentServiceClass) {
        this.pushIntentServiceClass = pushIntentServiceClass;
    }
}
