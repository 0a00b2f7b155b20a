/*
 * Holds UBCEvents in arrival order and drops the oldest when the configured length is reached.
 */
package com.welvetor.ubc.error;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.EventReport;
import com.welvetor.ubc.bean.UBCEvent;

import java.util.LinkedList;
import java.util.Queue;

/*
 * 循环队列
 * 集合的大小由配置决定
 */
public class LoopQueue {

    private Queue<UBCEvent> mQueue;

    public LoopQueue() {
        mQueue = new LinkedList<>();
    }

    public void put(UBCEvent UBCEvent) {
        // The length is read on each put, so a config change applies from the next call; with a
        // length of 3 and three events held, a fourth put polls the first before adding.
        int len = StringUtil.parseInteger(EventReport.getConfig().getTrace_len());
        if (mQueue.size() >= len) {
            mQueue.poll();
        }
        mQueue.offer(UBCEvent);
    }

    public Queue<UBCEvent> getList() {
        return mQueue;
    }

    public void clear() {
        mQueue.clear();
    }
}
