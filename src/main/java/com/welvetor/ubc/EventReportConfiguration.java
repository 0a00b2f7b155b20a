/*
 * Holds the reporter's dependencies: Gson, executor, config, monitor and the application context.
 * Builder collects these, and build fills any unset one with a default, so a configuration from
 * build carries no null dependency. createEventReporter passes everything except the context to a
 * new EventReporter.
 */
package com.welvetor.ubc;

import android.content.Context;

import com.google.gson.Gson;
import com.welvetor.ubc.bean.UBCConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class EventReportConfiguration {
    private Gson mGson;
    private ExecutorService mExecutor;
    private Context mContext;
    private UBCConfig mUBCConfig;
    private EventMonitor mMonitor;

    public EventReportConfiguration(Context context, Gson gson, ExecutorService executor, UBCConfig ubcConfig,
            EventMonitor monitor) {
        mContext = context;
        mGson = gson;
        mExecutor = executor;
        mUBCConfig = ubcConfig;
        mMonitor = monitor;
    }

    public Context getContext() {
        return mContext;
    }

    public Gson getGson() {
        return mGson;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public UBCConfig getUBCConfig() {
        return mUBCConfig;
    }

    public EventMonitor getMonitor() {
        return mMonitor;
    }

    /**
     * Returns a new reporter on each call. The context is not passed on.
     */
    public EventReporter createEventReporter() {
        return new EventReporter(mGson, mExecutor, mUBCConfig, mMonitor);
    }

    public static class Builder {
        private Context mContext;
        private Gson mGson;
        private ExecutorService mExecutor;
        private UBCConfig mUBCConfig;
        private EventMonitor mMonitor;

        public Builder(Context context) {
            // Stores the application context rather than the given one, so holding the builder
            // does not keep an Activity alive.
            mContext = context.getApplicationContext();
        }

        public Builder gson(Gson gson) {
            mGson = gson;
            return this;
        }

        /**
         * Accepts only a ScheduledExecutorService, although it is stored and later exposed as a
         * plain ExecutorService.
         */
        public Builder executor(ScheduledExecutorService executor) {
            mExecutor = executor;
            return this;
        }

        public Builder config(UBCConfig ubcConfig) {
            mUBCConfig = ubcConfig;
            return this;
        }

        public Builder monitor(EventMonitor monitor) {
            mMonitor = monitor;
            return this;
        }

        public EventReportConfiguration build() {
            initEmptyFielsWithDefaultValues();
            return new EventReportConfiguration(mContext, mGson, mExecutor, mUBCConfig, mMonitor);
        }

        /**
         * Replaces only null fields, so values given to the builder win. The defaults are a new
         * Gson, a cached thread pool, UBCConfig.createDefultConfig, and the EventMonitor
         * singleton.
         */
        private void initEmptyFielsWithDefaultValues() {
            if (mGson == null) {
                mGson = new Gson();
            }
            if (mExecutor == null) {
                mExecutor = Executors.newCachedThreadPool();
            }
            if (mUBCConfig == null) {
                mUBCConfig = new UBCConfig().createDefultConfig();
            }
            if (mMonitor == null) {
                mMonitor = EventMonitor.getInstance();
            }
        }
    }

}
