/*
 * Lazily creates one shared instance on the first getInstance call. Its constructor builds the UI
 * API from a YWAccount made with the currentUserId field and the fixed APP_KEY.
 */
package com.welvetor.torrevia.im;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWUIAPI;

/**
 * Holds the IM SDK's UI API for OpenIM, with the client type and the user id of the last login.
 */
public class OpenWxApi {

	private static OpenWxApi instance;
	private static final String APP_KEY = "torrevia";
	private static int clientType = OpenIM.OPEN_CLIENT;

	private YWUIAPI uiApi;
	private String currentUserId;

	private OpenWxApi() {
		uiApi = new YWUIAPI(new YWAccount(currentUserId, APP_KEY));
	}

	public static void setClientType(int type) {
		clientType = type;
	}

	/**
	 * Synchronized, so two threads calling at once cannot build two instances.
	 */
	public static synchronized OpenWxApi getInstance() {
		if (instance == null) {
			instance = new OpenWxApi();
		}
		return instance;
	}

	public YWUIAPI getUIApi() {
		return uiApi;
	}

	public void setCurrentUserId(String userId) {
		this.currentUserId = userId;
	}
}
