// Stand-in for the Alibaba OpenIM (云旺) SDK: one chat message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final String content;

    YWMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
