/*
 * Declares batch event reporting by type and strategy fetching.
 */
package com.welvetor.ubc.http;

import com.welvetor.ubc.event.Event;

import java.util.List;

public interface Network {

    void eventReport(List<Event> events, String type);

    void getLatestStrategy();

}
