// Stand-in for the Umeng push SDK (see PushAgent): a push message read from its JSON body.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    public boolean clickOrDismiss;

    public UMessage(JSONObject json) {
        // Only these two fields are read.
        custom = json.optString("custom");
        clickOrDismiss = json.optBoolean("clickOrDismiss");
    }
}
