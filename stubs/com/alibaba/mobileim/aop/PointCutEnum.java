// Stand-in for the Alibaba OpenIM (云旺) SDK: the UI points an advice can bind to.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT
}
