// Stand-in for the Alibaba OpenIM (云旺) SDK: a conversation with one contact.
package com.alibaba.mobileim.conversation;

public class YWConversation {
    private final EServiceContact contact;
    private final YWMessageSender messageSender = new YWMessageSender();

    public YWConversation(EServiceContact contact) {
        this.contact = contact;
    }

    public EServiceContact getContact() {
        return contact;
    }

    public YWMessageSender getMessageSender() {
        return messageSender;
    }
}
