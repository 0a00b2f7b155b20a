/*
 * Marker type for everything EventReporter can send.
 */
package com.welvetor.ubc;

public interface Event{
    
}
