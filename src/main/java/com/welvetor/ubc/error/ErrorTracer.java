/*
 * Keeps a trail of recent UBCEvents through a LoopQueue; getEventList returns that live queue, not
 * a copy.
 */
package com.welvetor.ubc.error;

import com.welvetor.ubc.bean.UBCEvent;

import java.util.Queue;

public class ErrorTracer {

    private LoopQueue mLoopQueue;
    private int len;

    public ErrorTracer() {
        mLoopQueue = new LoopQueue();
    }

    public void addEvent(UBCEvent UBCEvent) {
        mLoopQueue.put(UBCEvent);
    }

    public Queue<UBCEvent> getEventList() {
        return mLoopQueue.getList();
    }
}
