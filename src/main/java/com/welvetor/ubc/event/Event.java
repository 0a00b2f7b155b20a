/*
 * The base for cached events. Identity is a random UUID string set once per instance, and equals
 * and hashCode use only that id, so copies read back from disk match the originals in sets and
 * maps.
 */
package com.welvetor.ubc.event;

import java.io.Serializable;
import java.util.UUID;

/**
 * One reportable event (UBCEvent, PushEvent). Events are kept in the disk cache (serialized) and
 * removed from it again after a successful upload, so two copies of the same event are equal: each
 * event gets an id when it is made and equality follows that id.
 */
public abstract class Event implements Comparable<Event>, Serializable {

    private String event_id = UUID.randomUUID().toString();

    public String getEvent_id() {
        return event_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so events of two different subclasses are never equal,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return event_id.equals(((Event) o).event_id);
    }

    @Override
    public int hashCode() {
        return event_id.hashCode();
    }
}
