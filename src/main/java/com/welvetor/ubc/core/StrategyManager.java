/*
 * Holds the upload strategy shared by the pipeline. On construction it loads the strategy saved in
 * the "ubc" disk cache, or a built-in default, and passes its heartbeat interval to the
 * application. update merges each non-empty field of a new strategy into the held object and saves
 * it, so anyone holding the object from getStrategy sees the changes. doEventReportStrategy
 * decides whether a pending list goes out now by checking, in order, network availability, the
 * traffic threshold, the real-time rules and a pending count for the network type.
 */
package com.welvetor.ubc.core;

import android.content.Context;
import android.text.TextUtils;

import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.bean.UBCStrategy;
import com.welvetor.ubc.event.Event;
import com.welvetor.ubc.util.MonitorUtil;
import com.welvetor.ubc.util.UBCNetUtil;

import java.util.List;

public class StrategyManager {

	private final ACache mACache;
	/**
	 * After init this object is not replaced; update changes its fields in place.
	 */
	private UBCStrategy mUBCStrategy;

	public StrategyManager(Context context) {
		mACache = ACache.get(context, "ubc");
		init();
	}

	private void init() {

		/** 1.拿缓存内的策略，若该缓存为空，应用默认的策略 **/
		UBCStrategy cacheStrategy = getCacheStrategy();
		UBCStrategy defultStrategy = getDefultStrategy();

		mUBCStrategy = cacheStrategy==null?defultStrategy:cacheStrategy;
		// The heartbeat interval is passed on only here; a later update stores a new heartbeat
		// time but does not pass it on.
		Application.getInstance().setHbInterval(StringUtil.parseInteger(mUBCStrategy.getHeartbeat_time()));

	}

	public void update(UBCStrategy strategy) {

		// A null or empty field in the new strategy keeps the current value, so a partial update
		// leaves the other settings unchanged.
		if (!TextUtils.isEmpty(strategy.getCache_len())) {
			mUBCStrategy.setCache_len(strategy.getCache_len());
		}
		if (!TextUtils.isEmpty(strategy.getCache_max_len())) {
			mUBCStrategy.setCache_max_len(strategy.getCache_max_len());
		}
		if (!TextUtils.isEmpty(strategy.getCache_time())) {
			mUBCStrategy.setCache_time(strategy.getCache_time());
		}
		if (!TextUtils.isEmpty(strategy.getCache_wifi_len())) {
			mUBCStrategy.setCache_wifi_len(strategy.getCache_wifi_len());
		}
		if (!TextUtils.isEmpty(strategy.getHeartbeat_time())) {
			mUBCStrategy.setHeartbeat_time(strategy.getHeartbeat_time());
		}
		if (!TextUtils.isEmpty(strategy.getMobile_real_time())) {
			mUBCStrategy.setMobile_real_time(strategy.getMobile_real_time());
		}
		if (!TextUtils.isEmpty(strategy.getMobile_threshold())) {
			mUBCStrategy.setMobile_threshold(strategy.getMobile_threshold());
		}
		if (!TextUtils.isEmpty(strategy.getWifi_threshold())) {
			mUBCStrategy.setWifi_threshold(strategy.getWifi_threshold());
		}
		if (!TextUtils.isEmpty(strategy.getRequest_real_time())) {
			mUBCStrategy.setRequest_real_time(strategy.getRequest_real_time());
		}
		if (!TextUtils.isEmpty(strategy.getTrace_len())) {
			mUBCStrategy.setTrace_len(strategy.getTrace_len());
		}
		if (!TextUtils.isEmpty(strategy.getUpload_max_len())) {
			mUBCStrategy.setUpload_max_len(strategy.getUpload_max_len());
		}
		if (!TextUtils.isEmpty(strategy.getWifi_only())) {
			mUBCStrategy.setWifi_only(strategy.getWifi_only());
		}
		if (!TextUtils.isEmpty(strategy.getWifi_real_time())) {
			mUBCStrategy.setWifi_real_time(strategy.getWifi_real_time());
		}

		// The merged object is saved, so the next construction loads it instead of the defaults.
		mACache.put("key_strategy", mUBCStrategy);

	}

	private UBCStrategy getCacheStrategy() {

		UBCStrategy strategy = (UBCStrategy) mACache.getAsObject("key_strategy");
		// A null result makes init fall back to the defaults.
		return strategy == null ? null : strategy;
	}

	private UBCStrategy getDefultStrategy() {

		// Every value is a string parsed where it is used; for example, an upload maximum of 20
		// sets the chunk size in EventDispatcher, and a cache length of 20 is the batch size on
		// mobile networks.
		UBCStrategy strategy = new UBCStrategy();
		strategy.setTrace_len("20");
		strategy.setCache_len("20");
		strategy.setCache_wifi_len("10");
		strategy.setCache_time("1440");
		strategy.setCache_max_len("100");
		strategy.setUpload_max_len("20");
		strategy.setMobile_threshold("2048");
		strategy.setWifi_threshold("20480");
		strategy.setWifi_only("0");
		strategy.setHeartbeat_time("3600");
		strategy.setRequest_real_time("1");
		strategy.setMobile_real_time("0");
		strategy.setWifi_real_time("0");

		return strategy;
	}

	public UBCStrategy getStrategy() {
		return mUBCStrategy;
	}

	/**
	 *
	 * 功能：用以判断当前事件缓存队列是否符合上报策略，符合则返回 true
	 *
	 * @param list
	 * @param op_type
	 * @return
	 */
	public boolean doEventReportStrategy(List<Event> list, String op_type) {

		// 检查网络是否可用
		if (!UBCNetUtil.isNetWorkAvailable()) {
			return false;
		}

		// 达到流量阈值时不上报
		if (doThresholdStrategy()) {
			return false;
		}

		UBCStrategy strategy = mUBCStrategy;

		// 实时上报策略
		if ("error".equals(op_type)
				&& "1".equals(strategy.getRequest_real_time())) {
			return true;
		}

		// 按当前网络类型应用对应的上报策略
		if (UBCNetUtil.isMobileNet()) {
			if ("1".equals(strategy.getWifi_only())) {
				return false;
			} else if ("1".equals(strategy.getMobile_real_time())) {
				return true;
			} else {
				// Example with a cache length of 20: 19 pending events give false, and the 20th
				// gives true.
				if (list.size() < StringUtil.parseInteger(strategy.getCache_len())) {
					return false;
				}
				return true;
			}
		} else if (UBCNetUtil.isWifiNet()) {
			if ("1".equals(strategy.getWifi_real_time())) {
				return true;
			} else {
				// Wi-Fi uses its own count, 10 by default, and the wifi-only setting plays no part
				// in this branch.
				if (list.size() < StringUtil.parseInteger(strategy
						.getCache_wifi_len())) {
					return false;
				}
				return true;
			}
		}

		return false;
	}

	public boolean doThresholdStrategy() {
		return MonitorUtil.isThreshold(mUBCStrategy);
	}

}
