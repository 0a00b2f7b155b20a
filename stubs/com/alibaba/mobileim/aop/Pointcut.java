// Stand-in for the Alibaba OpenIM (云旺) SDK: a point where the app customises the SDK's UI.
package com.alibaba.mobileim.aop;

public class Pointcut {
    private final PointCutEnum type;

    public Pointcut(PointCutEnum type) {
        this.type = type;
    }

    public PointCutEnum getType() {
        return type;
    }
}
