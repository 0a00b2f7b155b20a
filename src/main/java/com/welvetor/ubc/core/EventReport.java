/*
 * Static, synchronized front end to a single event queue: init builds and starts it and installs
 * the crash handler and monitor, while add, sendAllEvent and cancel forward to the queue and do
 * nothing before init. All four methods share the class lock, so their calls into the queue never
 * overlap.
 */
package com.welvetor.ubc.core;

import android.content.Context;

import com.welvetor.ubc.event.Event;
import com.welvetor.ubc.util.MonitorUtil;

public class EventReport {

    private static EventQueue mEventQuue;

    private EventReport() {}

    public synchronized static void init(Context context) {

        mEventQuue = new EventQueue(context);
        mEventQuue.start();

        CrashHandler.init();
        MonitorUtil.init(context);
    }

    public synchronized static void add(Event e) {

        if (mEventQuue == null) {
            return;
        }

        mEventQuue.add(e);
    }

    public synchronized static void sendAllEvent() {

        if (mEventQuue == null) {
            return;
        }

        mEventQuue.reportEventIgnoreStrategy();
    }

    public synchronized static void cancel() {

        if (mEventQuue == null) {
            return;
        }

        // The queue object is kept after cancel, so later add calls still reach its queues.
        mEventQuue.stop();
    }
}
