/*
 * Tracks how much data event uploads use on Wi-Fi and on mobile networks. Running totals are kept
 * in memory and persisted as one NetDataDao row per network, type "0" for Wi-Fi and "1" for
 * mobile. init must run before the setters or isThreshold, because it sets the executor, config
 * and DAO. It loads the stored totals and starts a new window when a row is 30 or more days old.
 * The setters add to the in-memory total at once and queue the row update on the shared executor.
 * isThreshold compares the total for the current network with the configured limit.
 */
package com.welvetor.ubc;

import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.bean.NetData;
import com.welvetor.ubc.bean.UBCConfig;
import com.welvetor.ubc.dao.NetDataDao;

import java.util.concurrent.ExecutorService;

public class EventMonitor {
    /**
     * Lazily created. getInstance is synchronized, so concurrent first calls share one instance.
     */
    private static EventMonitor mInstance;
    private UBCConfig mConfig;
    private NetDataDao mDao;
    private ExecutorService mExecutor;
    /**
     * Totals are in the units callers pass. EventServer.getDataSize passes kilobytes rounded to
     * one decimal place.
     */
    private float wifiData;
    private float moblieData;

    private EventMonitor() {

    }

    /**
     * EventReport.init calls this after the reporter exists. The executor and config are fetched
     * through EventReport, and mExecutor, mDao and mConfig are dereferenced by the other methods.
     */
    public void init() {
        mExecutor = EventReport.getExecutor();
        mConfig = EventReport.getConfig();
        mDao = new NetDataDao(Application.getInstance().getApplication());
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // One timestamp is taken up front and shared by both age checks.
                long currentTime = System.currentTimeMillis();
                NetData netData = mDao.queryForType("1");
                if (netData != null) {
                    moblieData = netData.getDataSize();
                    long lastTime = netData.getLastTime();
                    // Counts whole days since the window started, truncated. For example, 29.9
                    // days gives 29, so there is no reset; at 30 days the row restarts at 0 with a
                    // new start time.
                    int differTime = (int) ((currentTime - lastTime) / (1000 * 60 * 60 * 24));
                    if (differTime >= 30) {
                        netData.setLastTime(System.currentTimeMillis());
                        netData.setDataSize(0);
                        mDao.update(netData);
                        // The in-memory total is cleared too, so isThreshold measures the new
                        // window.
                        moblieData = 0;
                    }
                }

                NetData netData2 = mDao.queryForType("0");
                if (netData2 != null) {
                    wifiData = netData2.getDataSize();
                    long lastTime2 = netData2.getLastTime();
                    int differTime2 = (int) ((currentTime - lastTime2) / (1000 * 60 * 60 * 24));
                    if (differTime2 >= 30) {
                        netData2.setLastTime(System.currentTimeMillis());
                        netData2.setDataSize(0);
                        mDao.update(netData2);
                        wifiData = 0;
                    }
                }
            }
        });
    }

    public synchronized static EventMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new EventMonitor();
        }
        return mInstance;
    }

    public float getMoblieData() {
        return moblieData;
    }

    /**
     * Adds the amount rather than replacing the total. For example, a total of 1.5 followed by
     * setMoblieData(0.3) gives 1.8. The stored row grows by the same amount in the background. The
     * first call creates the row and sets the current time as the window start.
     */
    public void setMoblieData(final float moblieData) {
        this.moblieData += moblieData;
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                NetData netData = mDao.queryForType("1");
                if (netData != null) {
                    netData.setDataSize(moblieData + netData.getDataSize());
                    mDao.update(netData);
                } else {
                    netData = new NetData();
                    netData.setType("1");
                    netData.setDataSize(moblieData);
                    netData.setLastTime(System.currentTimeMillis());
                    mDao.add(netData);
                }
            }
        });
    }

    public float getWifiData() {
        return wifiData;
    }

    /**
     * Wi-Fi counterpart of setMoblieData, applied to the type "0" row.
     */
    public void setWifiData(final float wifiData) {
        this.wifiData += wifiData;
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                NetData netData = mDao.queryForType("0");
                if (netData != null) {
                    netData.setDataSize(wifiData + netData.getDataSize());
                    mDao.update(netData);
                } else {
                    netData = new NetData();
                    netData.setType("0");
                    netData.setDataSize(wifiData);
                    netData.setLastTime(System.currentTimeMillis());
                    mDao.add(netData);
                }
            }
        });
    }

    /**
     * On Wi-Fi, compares the Wi-Fi total with the Wi-Fi threshold. Any other state, including no
     * network, compares the mobile total with the mobile threshold. Threshold strings are parsed
     * with StringUtil.parseFloat. A true result makes EventReporter skip uploads while idle.
     */
    public boolean isThreshold() {
        if (NetUtil.isWifiNet()) {
            float wifiFlow = StringUtil.parseFloat(mConfig.getWifi_threshold());
            if (getWifiData() >= wifiFlow) {
                return true;
            }
        } else {
            float mobileFlow = StringUtil.parseFloat(mConfig.getMobile_threshold());
            if (getMoblieData() >= mobileFlow) {
                return true;
            }
        }
        return false;
    }
}
