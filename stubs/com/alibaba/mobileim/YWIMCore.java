// Stand-in for the Alibaba OpenIM (云旺) SDK: the IM core. There is no IM server here, so a login is always refused
// ("cancelled") and the state goes to fail.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.YWLoginState;

public class YWIMCore {
    public static final int ERROR_LOGIN_CANCELLED = 1;

    private final IYWConversationService conversationService = new IYWConversationService() {
        /** Only a logged-in user has conversations. */
        @Override
        public YWConversation getConversation(EServiceContact contact) {
            return loginState == YWLoginState.success ? new YWConversation(contact) : null;
        }
    };
    /**
     * Login sets fail and logout sets idle, so this is never success and getConversation always
     * gives null.
     */
    private YWLoginState loginState = YWLoginState.idle;

    public void login(YWLoginParam param, IWxCallback callback) {
        loginState = YWLoginState.fail;
        if (callback != null) {
            callback.onError(ERROR_LOGIN_CANCELLED, "cancelled");
        }
    }

    public void logout(IWxCallback callback) {
        loginState = YWLoginState.idle;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public YWLoginState getLoginState() {
        return loginState;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }
}
