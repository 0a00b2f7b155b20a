/*
 * Base for per-type event caches that load stored events, take new ones, hand out upload batches,
 * drop sent ones and decide when to upload.
 */
package com.welvetor.ubc.cache;

import com.welvetor.ubc.EventReport;
import com.welvetor.ubc.bean.UBCConfig;

import java.util.List;

public abstract class BaseCacheHelper<T>
{
    public UBCConfig mConfig;
    /**
     * Set by subclasses once stored events are loaded; addEvent in each subclass ignores events
     * until then.
     */
    public boolean initialized;

    public BaseCacheHelper()
    {
        mConfig = EventReport.getConfig();
    }

    public abstract void init();

    public abstract void addEvent(T event);

    public abstract List<T> getEventList();

    public abstract void removeEventList(List<T> eventList);

    /**
     * 判断是否应该上传事件
     *
     * @return
     */
    public abstract boolean needUploadEvent();

}
