/*
 * Holds event tag strings for push receipt, notification click and message-list button click; it
 * has no instance state.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

public class CollectReqObj implements Serializable{

	/***
	 * 推送接收
	 */
	public static final String TAG_APP_MSG_RECEIVE = "evt_recv";
	/***
	 * 单条消息通知被点击
	 */
	public static final String TAG_APP_PUSH_CLICK = "evt_click";
	/***
	 * 消息列表上的button点击按钮
	 */
	public static final String TAG_APP_MSGBUTTON_CLICK = "evt_btn_click";
}
