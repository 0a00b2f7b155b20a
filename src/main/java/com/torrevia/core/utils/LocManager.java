/*
 * Gets one location fix for a caller and reports it through a LocationCallback as a success flag,
 * a state word and a string map. startLocation answers at once from the last known location when
 * one exists. Otherwise it registers a shared listener for updates and starts a timeout timer. The
 * first fix, a provider shutdown or the timeout then reports and calls removeLocationListener,
 * which stops updates and cancels the timer. The singleton keeps the location manager, listener
 * and timer between calls.
 */
package com.torrevia.core.utils;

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
    private static LocManager instance;
    private LocationManager locationManager;
    private MyLocationListener locationListener;

    private Timer timeoutTimer;

    private LocManager() {

    }

    /**
     * Creates the singleton once, checking again inside the class lock so that two threads cannot
     * both construct it.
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

    /**
     * Repeated calls only repeat removeUpdates; the timer is cancelled and cleared only once.
     */
    public void removeLocationListener() {
        if (locationListener != null && locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public Location startLocation(LocationManager locationManager, boolean isHighAccuracy, long timeout, long minTime, LocationCallback locationCallback) {
        this.locationManager = locationManager;
        Criteria criteria = new Criteria();
        // Without high accuracy, the criteria carries no accuracy requirement.
        if (isHighAccuracy) {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
        }
        // Only enabled providers are considered; null means none of them fits the criteria.
        String provider = locationManager.getBestProvider(criteria, true);

        if (provider == null) {
            List<String> providerList = locationManager.getProviders(true);
            // The fallback prefers the network provider over GPS; with neither enabled, the caller
            // gets error "3" and a null return.
            if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                //无定位服务
                Map resultMap = new HashMap();
                resultMap.put("error", "3");
                locationCallback.onResult(false, "unavailable", resultMap);
                return null;
            }
        }
        // 获取最近一次已知位置
        Location location = locationManager.getLastKnownLocation(provider);
        // A cached fix is reported at once and returned, and no listener or timer is started.
        if (location != null) {
            Map resultMap = new HashMap();
            resultMap.put("latitude", "" + location.getLatitude());
            resultMap.put("longitude", "" + location.getLongitude());
            locationCallback.onResult(true, "completed", resultMap);
        } else {
            // One listener is kept across calls and only its callback is swapped, so removeUpdates
            // always removes the same object.
            if (locationListener == null) {
                locationListener = new MyLocationListener(locationCallback);
            } else {
                locationListener.setCallback(locationCallback);
            }

            // Cancels any timer left from an earlier request so that its timeout cannot fire
            // during this one.
            cancelTimeout();
            timeoutTimer = new Timer();
            // timeout is in milliseconds; the task runs on the Timer's own background thread, so
            // the callback can be invoked off the main thread.
            timeoutTimer.schedule(new TimeOutTask(locationCallback), timeout);

            // 每3秒获取一次位置信息
            // 每1米获取一次位置信息
            locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
        }

        // Null here means the result will arrive later through the callback.
        return location;
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public interface LocationCallback {
        void onResult(boolean isSuccess, String state, Map resultMap);
    }

    /**
     * Non-static, so it can call the outer removeLocationListener after reporting.
     */
    class MyLocationListener implements LocationListener {
        private LocationCallback callback;

        public MyLocationListener(LocationCallback callback) {
            this.callback = callback;
        }

        public void setCallback(LocationCallback callback) {
            this.callback = callback;
        }

        // 当定位状态发生改变时引发
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // 当定位服务开启后被引发
        @Override
        public void onProviderEnabled(String provider) {

        }

        // 当定位服务关闭时被引发
        @Override
        public void onProviderDisabled(String provider) {
            //无定位服务
            Map resultMap = new HashMap();
            resultMap.put("error", "3");
            // Reports error "3", the same as the no-provider path in startLocation, and then stops
            // updates.
            callback.onResult(false, "unavailable", resultMap);
            removeLocationListener();
        }

        // 当位置改变时引发
        @Override
        public void onLocationChanged(Location location) {
            // The first non-null fix completes the request, after which updates and the timeout
            // are stopped.
            if (location != null) {
                Map resultMap = new HashMap();
                resultMap.put("latitude", "" + location.getLatitude());
                resultMap.put("longitude", "" + location.getLongitude());
                callback.onResult(true, "completed", resultMap);
                removeLocationListener();
            }
        }

    }

    class TimeOutTask extends TimerTask {
        private LocationCallback callback;

        public TimeOutTask(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            //定位超时
            if (callback != null) {
                Map resultMap = new HashMap();
                // Error "2" marks a timeout, distinct from "3" for no available provider.
                resultMap.put("error", "2");
                callback.onResult(false, "timeout", resultMap);
                removeLocationListener();
            }
        }
    }
}
