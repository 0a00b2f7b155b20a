// Stand-in for the Umeng push SDK (see PushAgent): handles a custom (pass-through) message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
