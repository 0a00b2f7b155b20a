/*
 * Callback with a single finish() method that signals some piece of work has completed.
 */
package com.welvetor.torrevia.engine.config;

public interface ProgressListener {
    void finish();
}
