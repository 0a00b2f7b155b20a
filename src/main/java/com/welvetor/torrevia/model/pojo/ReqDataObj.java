/*
 * Builds the common request envelope. The constructor fills user, device, app version, channel and
 * an FMAgent.onEvent value from the session and Application, and setters add push data. toString
 * turns the whole object into Base64 of its Gson JSON, while getString gives the same JSON without
 * encoding. Each new instance reads these values again.
 */
package com.welvetor.torrevia.model.pojo;

import cn.tongdun.android.shell.FMAgent;

import com.google.gson.Gson;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

import java.io.Serializable;

public class ReqDataObj implements Serializable{
	
	private String cust_id;
	private String devid;
	private String push_id;
	private String push_task_id;
	private String push_channel;
	private String jpushid;
	private String device;	// 设备信息
	private String cid;		// 渠道信息
	private String platform;
	private String osver;
	private String ver;
	private String blackbox;
	private String j_msgid;
	
	
	public ReqDataObj(){
		super();
		
		// The cast assumes the session stores "userid" as a String; a non-null value of any other
		// type throws ClassCastException here.
		cust_id = (String)SessionData.get().getVal("userid");
		// Joins IMEI and IMSI with an underscore, e.g. "A" and "B" give "A_B"; a null part becomes
		// the text "null" through string concatenation.
		devid = MobileUtil.getImei(Application.getInstance().getApplication()) + "_" + MobileUtil.getImsi(Application.getInstance().getApplication());
		jpushid = Application.getInstance().getJPushId();
		device = MobileUtil.getManufacturer();
		platform = "android";
		ver = MobileUtil.getVersionName(Application.getInstance().getApplication());
		// Appending "" turns the SDK value into text, e.g. 28 becomes "28".
		osver = MobileUtil.getSystemSdk() + "";

		// Any Exception from onEvent leaves blackbox as an empty string, so building the request
		// still completes and cid is still set.
		try {
			blackbox = FMAgent.onEvent(Application.getInstance().getApplication());
		} catch (Exception e) {
			blackbox = "";
		}
		cid = Application.getInstance().getChannelId();
	}

	/**
	 * Plain JSON of all fields. With default Gson settings, null fields such as push data that was
	 * never set are left out.
	 */
	public String getString(){
		Gson gson = new Gson();
		// Uses GsonInstrumentation.toJson when the Gson object is a com.renrelor.gson.Gson,
		// otherwise calls toJson directly; both paths serialize this.
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			return gson.toJson(this);
		}
		return GsonInstrumentation.toJson((com.renrelor.gson.Gson) (Object) gson, this);
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		String data;
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			data = gson.toJson(this);
		} else {
			data = GsonInstrumentation.toJson((com.renrelor.gson.Gson) (Object) gson, this);
		}
		// The JSON is turned into bytes with the platform default charset before encoding, and the
		// Base64 text, not the JSON, is what toString returns.
		String data64 = StringUtil.encodeBase64String(data.getBytes());
		return data64;
	}

	public String getJ_msgid() {
		return j_msgid;
	}

	public void setJ_msgid(String j_msgid) {
		this.j_msgid = j_msgid;
	}

	public String getPush_id() {
		return push_id;
	}

	public void setPush_id(String push_id) {
		this.push_id = push_id;
	}

	public String getPush_task_id() {
		return push_task_id;
	}

	public void setPush_task_id(String push_task_id) {
		this.push_task_id = push_task_id;
	}

	public String getPush_channel() {
		return push_channel;
	}

	public void setPush_channel(String push_channel) {
		this.push_channel = push_channel;
	}

	
}
