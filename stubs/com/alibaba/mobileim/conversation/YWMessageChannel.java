// Stand-in for the Alibaba OpenIM (云旺) SDK: builds messages.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        return new YWMessage(text);
    }
}
