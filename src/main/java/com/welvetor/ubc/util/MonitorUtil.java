/*
 * Keeps running wifi and mobile traffic totals in two static floats and mirrors them into an
 * ACache record under "key_net_data". init must run first: it opens the cache, loads the record,
 * resets any total whose start time is 30 or more days old, and copies the totals into memory.
 * Before init, the setters only grow the in-memory totals. setDataSize routes an amount to one
 * bucket by the current network, and isThreshold compares that bucket with the strategy's limit.
 */
package com.welvetor.ubc.util;

import android.content.Context;

import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.bean.UBCNetData;
import com.welvetor.ubc.bean.UBCStrategy;

public class MonitorUtil {

    private static float sMoblieData = 0; //累计的移动网络流量
    private static float sWifiData = 0;

    /**
     * Stays null until init runs, and the setters test it before any cache access.
     */
    private static ACache mACache = null;

    private MonitorUtil() {
    }

    /**
     * 取缓存保存的数据，初始化sMoblieData和sWifiData,判断是否为30天前的记录，是则重置流量记录
     */
    public static void init(Context context) {
        mACache = ACache.get(context, "ubc");
        Object acache = mACache.getAsObject("key_net_data");
        if (acache == null) {
            return;
        }
        // Totals are copied after the age checks below, so a reset starts them at 0 again.
        UBCNetData mNetData = (UBCNetData) acache;
        long now = System.currentTimeMillis();
        // Whole days come from integer division, so 29.9 days gives 29 and keeps the total, while
        // 30.0 days resets it with a fresh start time; 86,400,000 ms per day fits in an int.
        if ((now - mNetData.getMobileNetLastTime()) / (1000 * 60 * 60 * 24) >= (long) 30) {
            mNetData.setMobileNetLastTime(System.currentTimeMillis());
            mNetData.setMobileDataSize((float) 0);
        }
        if ((now - mNetData.getWifiLastTime()) / (1000 * 60 * 60 * 24) >= (long) 30) {
            mNetData.setWifiLastTime(System.currentTimeMillis());
            mNetData.setWifiDataSize((float) 0);
        }
        sMoblieData = mNetData.getMobileDataSize();
        sWifiData = mNetData.getWifiDataSize();
        mACache.put("key_net_data", mNetData);
    }

    public static float getMoblieData() {
        return sMoblieData;
    }

    public static void setMoblieData(float moblieData) {
        // The in-memory total grows before the cache check, so without init the amount still
        // counts but is not persisted.
        sMoblieData += moblieData;
        if (mACache == null) {
            return;
        }
        // If there is no cached record, a new one is built and saved here.
        Object acache = mACache.getAsObject("key_net_data");
        if (acache == null) {
            UBCNetData mUBCNetData = new UBCNetData();
            // A new record sets only the mobile fields, and the wifi fields keep whatever
            // UBCNetData starts with.
            mUBCNetData.setMobileDataSize(moblieData);
            mUBCNetData.setMobileNetLastTime(System.currentTimeMillis());
            mACache.put("key_net_data", mUBCNetData);
        } else {
            UBCNetData mUBCNetData = (UBCNetData) acache;
            // Read, add, write back: the cached total grows by the same amount as the static one.
            mUBCNetData.setMobileDataSize(mUBCNetData.getMobileDataSize() + moblieData);
            mACache.put("key_net_data", mUBCNetData);
        }
    }

    public static float getWifiData() {
        return sWifiData;
    }

    public static void setWifiData(float wifiData) {
        sWifiData += wifiData;
        if (mACache == null) {
            return;
        }
        Object acache = mACache.getAsObject("key_net_data");
        if (acache == null) {
            UBCNetData mUBCNetData = new UBCNetData();
            mUBCNetData.setWifiDataSize(wifiData);
            mUBCNetData.setWifiLastTime(System.currentTimeMillis());
            mACache.put("key_net_data", mUBCNetData);
        } else {
            UBCNetData mUBCNetData = (UBCNetData) acache;
            mUBCNetData.setWifiDataSize(mUBCNetData.getWifiDataSize() + wifiData);
            mACache.put("key_net_data", mUBCNetData);
        }
    }

    //记录设备网络流量，如果是wifi则记录wifi流量，mobile记录mobile流量
    public static synchronized void setDataSize(float dataSize) {
        // Traffic on a network that is neither wifi nor mobile is not recorded.
        if (UBCNetUtil.isWifiNet()) {
            setWifiData(dataSize);
        } else if (UBCNetUtil.isMobileNet()) {
            setMoblieData(dataSize);
        }
    }

    public static boolean isThreshold(UBCStrategy strategy) {
        // Only wifi checks the wifi limit; every other state, including no network, checks the
        // mobile total. The test is >=, so a total of 50 against a threshold of "50" already
        // returns true.
        if (UBCNetUtil.isWifiNet()) {
            float wifiThreshold = StringUtil.parseFloat(strategy.getWifi_threshold());
            if (getWifiData() >= wifiThreshold) {
                return true;
            }
        } else {
            float mobileThreshold = StringUtil.parseFloat(strategy.getMobile_threshold());
            if (getMoblieData() >= mobileThreshold) {
                return true;
            }
        }

        return false;
    }


}
