// Stand-in for the Alibaba OpenIM (云旺) SDK: the conversations of the logged-in user.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
    YWConversation getConversation(EServiceContact contact);
}
