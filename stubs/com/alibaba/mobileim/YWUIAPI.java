// Stand-in for the Alibaba OpenIM (云旺) SDK: the UI kit of one account (core, unread count, chat page intent).
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.EServiceContact;

import java.util.ArrayList;
import java.util.List;

public class YWUIAPI {
    public static final String ACTION_CHATTING = "com.alibaba.mobileim.action.CHATTING";
    public static final String EXTRA_CONTACT_ID = "contact_id";

    private final YWAccount account;
    private final YWIMCore imCore = new YWIMCore();
    private final List<IYWUIPushListener> pushListeners = new ArrayList<IYWUIPushListener>();
    private String appName;
    private int resId;

    public YWUIAPI(YWAccount account) {
        this.account = account;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public YWAccount getAccount() {
        return account;
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        Intent intent = new Intent(ACTION_CHATTING);
        intent.putExtra(EXTRA_CONTACT_ID, contact.getUserId());
        return intent;
    }

    /** Nothing arrives without a login, so nothing is unread. */
    public int getUnreadCount() {
        return 0;
    }

    /**
     * Listeners are only kept; nothing here ever calls onMessageComing, as the SDK does when a
     * message comes in.
     */
    public void registerPushListener(IYWUIPushListener listener) {
        if (listener != null && !pushListeners.contains(listener)) {
            pushListeners.add(listener);
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
