/*
 * Gets a single location fix from the platform LocationManager and reports it through a callback.
 * startLocation picks an enabled provider, answers at once from its last known location, or else
 * registers a shared listener and starts a timeout timer. The first of three events ends the
 * request: a fix, the provider being disabled, or the timeout. Each of them calls the callback
 * once and then removeLocationListener, which unregisters the listener and cancels the timer. The
 * singleton keeps the manager, listener and timer between calls, so a new request replaces the
 * timer and callback of the previous one.
 */
package com.welvetor.torrevia.utils;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocManager {

    /**
     * On success the map holds latitude and longitude as strings; on failure it holds an error
     * code, "3" with message unavailable or "2" with message timeout.
     */
    public interface LocationCallback {
        void onResult(boolean status, String message, Map result);
    }

    private static LocManager instance;

    // 管理组件
    private LocationManager locationManager;
    private Timer timer;
    private MyLocationListener locationListener;

    /**
     * Creates the instance lazily; the class lock is taken only while no instance exists yet.
     */
    public static LocManager getInstance() {
        if (instance == null) {
            synchronized (LocManager.class) {
                if (instance == null) {
                    instance = new LocManager();
                }
            }
        }
        return instance;
    }
    private LocManager() {

    }

    /**
     * Safe to call repeatedly: a null listener or manager is skipped, and the timer field is reset
     * to null after cancellation.
     */
    public void removeLocationListener() {
        if (locationListener != null && locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns the last known location when one exists, after already calling back with it;
     * otherwise returns null and the result arrives later through the callback, possibly on the
     * timer thread.
     */
    public Location startLocation(LocationManager locationManager, boolean isHighAccuracy, long timeOutMillis, long minTimeMillis, LocationCallback callBack) {
        Location location = null;
        this.locationManager = locationManager;
        Criteria criteria = new Criteria();
        if (isHighAccuracy) {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
        }

        // Only enabled providers are considered; high accuracy adds a fine-accuracy requirement,
        // which can leave no match.
        String provider = this.locationManager.getBestProvider(criteria, true);
        // Fallback prefers network over GPS; with neither enabled the callback gets error "3" and
        // null is returned without registering anything.
        if (provider == null) {
            List<String> providers = this.locationManager.getProviders(true);
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                Map resultData = new HashMap();
                resultData.put("error", "3");
                callBack.onResult(false, "unavailable", resultData);
                provider = null;
                return location;
            }
        }

        Location lastKnownLocation = this.locationManager.getLastKnownLocation(provider);
        if (lastKnownLocation != null) {
            Map resultData = new HashMap();
            resultData.put("latitude", lastKnownLocation.getLatitude() + "");
            resultData.put("longitude", lastKnownLocation.getLongitude() + "");
            callBack.onResult(true, "completed", resultData);
            location = lastKnownLocation;
        } else {
            // One listener is reused across requests; only its callback is swapped, so a pending
            // earlier request then reports to the new callback.
            if (locationListener == null) {
                locationListener = new MyLocationListener(callBack);
            } else {
                locationListener.setCallback(callBack);
            }

            // Cancels any earlier timeout so that only this request's timer can fire.
            cancelTimer();
            timer = new Timer();
            timer.schedule(new TimeOutTask(callBack), timeOutMillis);
            // Requests updates at most every 3 seconds or every 1 meter of movement; the first
            // non-null fix delivered ends the request.
            this.locationManager.requestLocationUpdates(provider, 3 * 1000, 1, locationListener);
        }

        return location;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    class MyLocationListener implements LocationListener {
        private LocationCallback callback;

        public MyLocationListener(LocationCallback callBack) {
            this.callback = callBack;
        }

        public void setCallback(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A null location is ignored and the request keeps waiting for a fix or the timeout.
            if (location != null) {
                Map resultData = new HashMap();
                resultData.put("latitude", location.getLatitude() + "");
                resultData.put("longitude", location.getLongitude() + "");
                callback.onResult(true, "completed", resultData);
                removeLocationListener();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            // Any provider being disabled ends the request as unavailable, even while waiting on a
            // different provider.
            Map resultData = new HashMap();
            resultData.put("error", "3");
            callback.onResult(false, "unavailable", resultData);
            removeLocationListener();
        }
    }

    class TimeOutTask extends TimerTask {
        private LocationCallback callback;

        public TimeOutTask(LocationCallback callback) {
            this.callback = callback;

        }

        @Override
        public void run() {
            // Runs on the Timer's own thread, so the callback is invoked off the main thread.
            if (callback != null) {
                Map resultData = new HashMap();
                resultData.put("error", "2");
                callback.onResult(false, "timeout", resultData);
                removeLocationListener();
            }
        }
    }
}
