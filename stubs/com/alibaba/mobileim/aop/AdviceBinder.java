// Stand-in for the Alibaba OpenIM (云旺) SDK: binds the app's UI advice classes to pointcuts.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    public static void blindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        synchronized (advices) {
            advices.put(pointCut, adviceClass);
        }
    }

    public static Class<?> getAdvice(PointCutEnum pointCut) {
        synchronized (advices) {
            return advices.get(pointCut);
        }
    }
}
