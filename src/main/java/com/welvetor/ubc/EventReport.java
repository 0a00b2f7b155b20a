/*
 * Static entry point for event reporting. init builds a reporter from the configuration and wires
 * it to one shared EventServer. It then starts the monitor, requests the remote config, and starts
 * the caches and the crash handler. The other static methods delegate to that reporter, so they
 * need init to have run first.
 */
package com.welvetor.ubc;

import com.welvetor.ubc.bean.UBCConfig;
import com.welvetor.ubc.cache.NetEventCacheHelper;
import com.welvetor.ubc.cache.UBCEventCacheHelper;
import com.welvetor.ubc.error.CrashHandler;

import java.util.concurrent.ExecutorService;

public class EventReport {
    private static EventReporter mEventReporter;
    /**
     * Created when the class loads and reused by every init, so server callbacks and the reporter
     * always refer to this one instance.
     */
    private static EventServer mEventServer = new EventServer();

    private EventReport() {
    }

    /**
     * Order matters: the reporter must exist before EventMonitor.init, which reads the executor
     * and config back through this class.
     */
    public synchronized static void init(EventReportConfiguration configuration) {
        mEventReporter = configuration.createEventReporter();
        mEventReporter.setEventServer(mEventServer);
        EventMonitor.getInstance().init();
        mEventServer.downloadConfig();
        UBCEventCacheHelper.getInstance().init();
        NetEventCacheHelper.getInstance().init();
        CrashHandler.init();
    }

    public static void send(Event event) {
        mEventReporter.send(event);
    }

    public static UBCConfig getConfig() {
        return mEventReporter.getConfig();
    }

    public static void setConfig(UBCConfig config) {
        mEventReporter.setConfig(config);
    }

    public static EventMonitor getMonitor() {
        return mEventReporter.getMonitor();
    }

    public static ExecutorService getExecutor() {
        return mEventReporter.getExecutor();
    }

}
