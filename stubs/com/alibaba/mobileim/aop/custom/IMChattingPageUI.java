// Stand-in for the Alibaba OpenIM (云旺) SDK: the chat page customisation base; a subclass may give its own title bar.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI {
    private final Pointcut pointcut;

    public IMChattingPageUI(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public Pointcut getPointcut() {
        return pointcut;
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater,
            YWConversation conversation) {
        return null;
    }
}
