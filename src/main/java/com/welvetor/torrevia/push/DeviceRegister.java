/*
 * Registers this device with the backend and keeps its push channel IDs and push state reported.
 * registerDevice acts only while no register ID is stored. On a success reply it saves the
 * returned ID and then calls updateAllPushChannel, which needs that ID. createPushChannel reads
 * push IDs live from the JPush, Xiaomi and Umeng clients. It saves each non-empty ID through
 * Application.savePushId and otherwise falls back to the torrevia shared preferences. Every upload
 * builds its request, returns early when the network is down, and posts through a CacheDataLoader
 * with flag 2. reportJPush builds a PushEvent snapshot and queues it on EventReport.
 */
package com.welvetor.torrevia.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.torrevia.core.utils.MobileUtil;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.DeviceInfoRes;
import com.welvetor.torrevia.entity.req.DeviceRegisterReq;
import com.welvetor.torrevia.entity.req.PushChannel;
import com.welvetor.torrevia.entity.req.ReportCustPropReq;
import com.welvetor.torrevia.entity.req.ReportPushActionReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.core.EventReport;
import com.welvetor.ubc.event.PushEvent;
import com.welvetor.ubc.util.UBCNetUtil;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceRegister {
	/**
	 * Reports one push event on channel channl, tagged with the stored register ID. push_id and
	 * push_task_id are set only when they are non-empty. Nothing is sent while offline, and the
	 * empty callback ignores the reply.
	 */
	public static void sendPushAction(Context context, String event_type, String push_id, String push_task_id, String channl) {
		ReportPushActionReq req = new ReportPushActionReq();
		req.setCmd(HttpTagDispatch.HttpTag.REPORT_PUSH_ACTION);
		req.setRegister_id(Application.getInstance().getDeviceId());
		req.setPlatform("android");
		req.setPush_channel(channl);
		req.setEvent_type(event_type);
		if (!TextUtils.isEmpty(push_id)) {
			req.setPush_id(push_id);
		}
		if (!TextUtils.isEmpty(push_task_id)) {
			req.setPush_task_id(push_task_id);
		}

		if (!UBCNetUtil.isNetWorkAvailable()) {
			return;
		}
		HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().postDeviceRegister(req, context);
		int flag = 2;
		BaseDataLoader dataLoader = new CacheDataLoader(
				"", new BaseDataLoader.DataLoaderCallback() {
					@Override
					public void onStartQuery(BaseDataLoader dataLoader) {
					}

					@Override
					public void onQueryComplete(BaseDataLoader dataLoader, boolean b) {
					}

					@Override
					public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code, String data) {

					}

					@Override
					public void onQuerying(BaseDataLoader dataLoader) {

					}

					@Override
					public void onQueryCanceled(BaseDataLoader dataLoader) {

					}
				});
		dataLoader.loadData(flag, httpDataRequest);
	}

	/**
	 * Uploads the JPush ID as a customer property. This needs a logged-in userid, a non-empty
	 * JPush ID and jpush_flag still false. Only onQueryComplete sets the flag, so an offline
	 * return leaves it false and a later call tries again.
	 */
	public static void uploadJPushId(final Context context) {
		String j_pushId = Application.getInstance().getJPushId();
		SessionData sessionData = SessionData.get();
		final Object user_id = sessionData.getVal("userid");
		SharedPreferences sp = context.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
		boolean jpush_flag = sp.getBoolean("jpush_flag", false);
		if (jpush_flag == false && user_id != null && !TextUtils.isEmpty(j_pushId)) {
			ReportCustPropReq req = new ReportCustPropReq();
			req.setCmd(HttpTagDispatch.HttpTag.REPORT_CUST_PROP);
			Map<String, String> map = new HashMap<String, String>();
			map.put("jpush_id", j_pushId);
			req.setPairs(map);
			if (!UBCNetUtil.isNetWorkAvailable()) {
				return;
			}
			HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req, context);
			int flag = 2;
			BaseDataLoader dataLoader = new CacheDataLoader(
					"", new BaseDataLoader.DataLoaderCallback() {
				@Override
				public void onStartQuery(BaseDataLoader dataLoader) {
				}

				@Override
				public void onQueryComplete(BaseDataLoader dataLoader, boolean b) {
					// Once committed, jpush_flag makes later calls of uploadJPushId skip the
					// upload.
					SharedPreferences sp = context.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					ed.putBoolean("jpush_flag",true);
					ed.commit();
				}

				@Override
				public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code, String data) {

				}

				@Override
				public void onQuerying(BaseDataLoader dataLoader) {

				}

				@Override
				public void onQueryCanceled(BaseDataLoader dataLoader) {

				}
			});
			dataLoader.loadData(flag, httpDataRequest);
		}
	}

	/**
	 * Shares the class lock with updateAllPushChannel. It returns at once if a register ID is
	 * stored; the literal string "null" counts as no ID. Otherwise it sends device identifiers and
	 * every channel with a usable ID: jpush, xiaomi and umeng, whatever isXiaomi says.
	 */
	public static synchronized void registerDevice(final Context context) {
		String dev_id = Application.getInstance().getDeviceId();
		if (!TextUtils.isEmpty(dev_id) && !dev_id.equals("null")) {
			return;
		}
		DeviceRegisterReq req = new DeviceRegisterReq();
		req.setCmd(HttpTagDispatch.HttpTag.REGISTER_DEVICE);
		req.setAndroid_id(MobileUtil.getAndroidId(context));
		req.setMac_addr(MobileUtil.getLocalMacAddress(context));
		req.setImei(MobileUtil.getImei(context));
		List<PushChannel> channels = new ArrayList<PushChannel>();
		PushChannel jpush = createPushChannel(context, "jpush");
		if (jpush != null) {
			channels.add(jpush);
		}

		PushChannel xmpush = createPushChannel(context, "xiaomi");
		if (xmpush != null) {
			channels.add(xmpush);
		}

		PushChannel umengPush = createPushChannel(context, "umeng");
		if (umengPush != null) {
			channels.add(umengPush);
		}

		req.setChannels(channels);
		if (!UBCNetUtil.isNetWorkAvailable()) {
			return;
		}
		HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().postDeviceRegister(req, context);
		int flag = 2;
		BaseDataLoader dataLoader = new CacheDataLoader(
				"", new BaseDataLoader.DataLoaderCallback() {
					@Override
					public void onStartQuery(BaseDataLoader dataLoader) {
					}

					// The ID is saved only when the reply is a BaseHttpResponseData with code "0"
					// whose data is a DeviceInfoRes with a register_id that is neither empty nor
					// "null". The ID is saved before updateAllPushChannel runs, because that
					// method returns early when no ID is stored.
					@Override
					public void onQueryComplete(BaseDataLoader dataLoader, boolean b) {
						if (dataLoader.getData() instanceof BaseHttpResponseData) {
							BaseHttpResponseData response = (BaseHttpResponseData) dataLoader.getData();
							if (response != null && "0".equals(response.getCode())) {
								Object data = ((BaseHttpResponseData) dataLoader.getData()).getData();
								if (data != null && data instanceof DeviceInfoRes) {
									DeviceInfoRes device = (DeviceInfoRes) data;
									String register_id = device.getRegister_id(); 
									if (!TextUtils.isEmpty(register_id) && !register_id.equals("null")) {
										Application.getInstance().saveDeviceId(register_id);
										DeviceRegister.updateAllPushChannel(context);
									}
								}
								
							}
						}
						
					}

					@Override
					public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code, String data) {

					}

					@Override
					public void onQuerying(BaseDataLoader dataLoader) {

					}

					@Override
					public void onQueryCanceled(BaseDataLoader dataLoader) {

					}
				});
		dataLoader.loadData(flag, httpDataRequest);
	}

	/**
	 * Needs a stored register ID. Unlike registerDevice, it sends jpush plus one vendor channel:
	 * xiaomi when isXiaomi is true, otherwise umeng.
	 */
	public static synchronized void updateAllPushChannel(final Context context) {
		String dev_id = Application.getInstance().getDeviceId();
		if (TextUtils.isEmpty(dev_id) || dev_id.equals("null")) {
			return;
		}
		DeviceRegisterReq req = new DeviceRegisterReq();
		req.setCmd(HttpTagDispatch.HttpTag.UPDATE_PUSH_CHANNEL);
		req.setRegister_id(dev_id);
		List<PushChannel> channels = new ArrayList<PushChannel>();
		PushChannel jpush = createPushChannel(context, "jpush");
		if (jpush != null) {
			channels.add(jpush);
		}

		if (Application.getInstance().isXiaomi()) {
			PushChannel xmpush = createPushChannel(context, "xiaomi");
			if (xmpush != null) {
				channels.add(xmpush);
			}
		} else {
			PushChannel umengPush = createPushChannel(context, "umeng");
			if (umengPush != null) {
				channels.add(umengPush);
			}
		}

		// When no channel has a usable ID, setChannels is not called, and the request carries only
		// the command and the register ID.
		if (channels.size() > 0) {
			req.setChannels(channels);
		}
		if (!UBCNetUtil.isNetWorkAvailable()) {
			return;
		}
		HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().postDeviceRegister(req, context);
		int flag = 2;
		BaseDataLoader dataLoader = new CacheDataLoader(
				"", new BaseDataLoader.DataLoaderCallback() {
					@Override
					public void onStartQuery(BaseDataLoader dataLoader) {
					}

					@Override
					public void onQueryComplete(BaseDataLoader dataLoader, boolean b) {
					}

					@Override
					public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code, String data) {

					}

					@Override
					public void onQuerying(BaseDataLoader dataLoader) {

					}

					@Override
					public void onQueryCanceled(BaseDataLoader dataLoader) {

					}
				});
		dataLoader.loadData(flag, httpDataRequest);
	}

	/**
	 * Saves the current live IDs without sending anything. JPush is always saved, then Xiaomi or
	 * Umeng by the same isXiaomi choice. Empty IDs are not saved, so an earlier saved value is
	 * never replaced by an empty one.
	 */
	public static void cacheAllPushId(Context context) {
		String j_pushId = Application.getInstance().getJPushId();
		if (!TextUtils.isEmpty(j_pushId)) {
			Application.getInstance().savePushId("jpush_id",j_pushId);
		}
		if (Application.getInstance().isXiaomi()){
			String xm_pushId = MiPushClient.getRegId(context);
			if (!TextUtils.isEmpty(xm_pushId)) {
				Application.getInstance().savePushId("xmpush_id",xm_pushId);
			}
		} else {
			String umengPushId = PushAgent.getInstance(context).getRegistrationId();
			if (!TextUtils.isEmpty(umengPushId)) {
				Application.getInstance().savePushId("umeng_push_id",umengPushId);
			}
		}
	}

	/**
	 * Prefers the live ID from the push client and saves it. When that is empty, it reads the
	 * preference key jpush_id, xmpush_id or umeng_push_id instead. For example, if MiPushClient
	 * returns empty and xmpush_id holds an ID, it returns a channel with platform xiaomi and that
	 * devid. An unknown type, or two empty sources, gives null, and callers skip null.
	 */
	private static PushChannel createPushChannel(Context context, String type) {
		String pushId;
		if ("jpush".equals(type)) {
			pushId = Application.getInstance().getJPushId();
			if (!TextUtils.isEmpty(pushId)) {
				Application.getInstance().savePushId("jpush_id",pushId);
			} else {
				pushId = getSavedPushId(context, "jpush_id");
			}
		} else if ("xiaomi".equals(type)) {
			pushId = MiPushClient.getRegId(context);
			if (!TextUtils.isEmpty(pushId)) {
				Application.getInstance().savePushId("xmpush_id",pushId);
			} else {
				pushId = getSavedPushId(context, "xmpush_id");
			}
		} else if ("umeng".equals(type)) {
			pushId = PushAgent.getInstance(context).getRegistrationId();
			if (!TextUtils.isEmpty(pushId)) {
				Application.getInstance().savePushId("umeng_push_id",pushId);
			} else {
				pushId = getSavedPushId(context, "umeng_push_id");
			}
		} else {
			pushId = null;
		}

		if (!TextUtils.isEmpty(pushId)) {
			PushChannel channel = new PushChannel();
			channel.setDevid(pushId);
			channel.setPlatform(type);
			return channel;
		}
		return null;
	}

	/**
	 * A missing key yields an empty string, which createPushChannel treats as no ID.
	 */
	private static String getSavedPushId(Context context, String type) {
		SharedPreferences sp = context.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
		String pushId = sp.getString(type, "");
		return pushId;
	}

	/**
	 * Builds a PushEvent with desc as its description and queues it through reportPushEvent.
	 */
	public static void reportJPush(final Context context,String desc) {
		reportPushEvent(context,desc);
	}

	private static void reportPushEvent(final Context context,String desc){
		PushEvent event = buildPushEvent(context,desc);
		EventReport.add(event);
	}

	/**
	 * Takes a snapshot at call time. cust_id is set only for a non-empty userid. On Xiaomi devices
	 * the xiaomi fields are filled only when its service PID is found, and are then fixed to not
	 * stopped and connected. Otherwise the umeng fields are always set: the PID is "0" when not
	 * found, and the flags come from isUmengEnabled. The JPush fields come from JPushInterface in
	 * both cases.
	 */
	private static PushEvent buildPushEvent(Context context,String desc) {
		PushEvent eventInfo = new PushEvent();
		eventInfo.setRegister_id(Application.getInstance().getDeviceId());
		SessionData sessionData = SessionData.get();
		Object user_id = sessionData.getVal("userid");
		if (user_id != null && !"".equals(user_id)) {
			eventInfo.setCust_id(user_id.toString());
		}
		eventInfo.setStartup_time(Util.formatTime(Application.getInstance().getCreateTime()));
		eventInfo.setEvent_desc(desc);
		if (Application.getInstance().isXiaomi()){
			int pid = getPushServicePid(context, "xiaomi");
			if (pid != 0) {
				eventInfo.setXiaomi_pid("" + pid);
				eventInfo.setXiaomi_is_stop(false);
				eventInfo.setXiaomi_connection_status(true);
			}
		} else {
			eventInfo.setUmeng_pid("" + getPushServicePid(context, "umeng"));
			boolean umengEnabled = Application.getInstance().isUmengEnabled();
			eventInfo.setUmeng_is_stop(!umengEnabled);
			eventInfo.setUmeng_connection_status(umengEnabled);
		}
		eventInfo.setJpush_pid("" + getPushServicePid(context, "jpush"));
		eventInfo.setJpush_is_stop(JPushInterface.isPushStopped(context));
		eventInfo.setJpush_connection_status(JPushInterface.getConnectionState(context));
		eventInfo.setEvent_time(Util.formatTime(System.currentTimeMillis()));
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info[] = connectivity.getAllNetworkInfo();
		// Starts from NetUtil.netStatus, so that value decides the type when no network is
		// connected. It also decides when the connected network is neither wifi nor mobile.
		int nettype = NetUtil.netStatus;
		if (info != null && info.length > 0) {
			// Only the first connected network decides the type: 1 = wifi, 2 = mobile
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
						nettype = 1;
						break;
					}
					if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
						nettype = 2;
					}
					break;
				}
			}
		}

		// Any value other than 1 or 2 reports unknown.
		if (nettype == 2) {
			eventInfo.setNet_type("mobile");
		} else if (nettype == 1) {
			eventInfo.setNet_type("wifi");
		} else {
			eventInfo.setNet_type("unknown");
		}
		return eventInfo;
	}

	/**
	 * Scans at most 20 running services and matches on a substring of each service's component
	 * string, returning the first match's PID. It returns 0 when nothing matches or the platform
	 * is unknown.
	 */
	private static int getPushServicePid(Context context,String platform) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(20);
		if (null != runningServiceInfos && runningServiceInfos.size() > 0) {
			for (ActivityManager.RunningServiceInfo service : runningServiceInfos) {
				if ("jpush".equals(platform) && service.service.toString().contains("cn.jpush.android.service.PushService")) {
					return service.pid;
				}
				if ("xiaomi".equals(platform) && service.service.toString().contains("com.xiaomi.push.service.XMPushService")) {
					return service.pid;
				}
				if ("umeng".equals(platform) && service.service.toString().contains("com.umeng.message.UmengService")) {
					return service.pid;
				}
			}
		}
		return 0;
	}
}
