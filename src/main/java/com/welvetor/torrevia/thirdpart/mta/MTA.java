/*
 * Sends a custom statistics event, an id with optional string arguments, through StatService, and
 * passes a null context when no Application instance exists.
 */
package com.welvetor.torrevia.thirdpart.mta;

import com.tencent.stat.StatService;
import com.welvetor.torrevia.system.Application;

/**
 * Reports custom events to Tencent MTA: an event id with optional name/value pairs.
 */
public class MTA {

    public static void trackEvent(String eventId, String... args) {
        Application app = Application.getInstance();
        StatService.trackCustomEvent(app == null ? null : app.getApplication(), eventId, args);
    }
}
