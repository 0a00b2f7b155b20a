// Stand-in for the Alibaba OpenIM (云旺) SDK: sends the messages of one conversation. No IM server here: every send fails.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWMessageSender {
    public static final int ERROR_NOT_LOGGED_IN = 6;

    YWMessageSender() {
    }

    public void sendMessage(YWMessage message, long timeoutMillis, IWxCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
        }
    }
}
