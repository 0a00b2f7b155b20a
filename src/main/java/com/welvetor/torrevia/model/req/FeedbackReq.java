/*
 * Collects a feedback text and type together with the sender's os, channel and device. All five
 * are strings written through setters and never read back here, and no command is set in a
 * constructor.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the feedback command.
 */
public class FeedbackReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String os;
	private String feed_back_text;
	private String feed_back_type;
	private String channel;
	private String device;

	public void setOs(String os) {
		this.os = os;
	}

	public void setFeed_back_text(String feed_back_text) {
		this.feed_back_text = feed_back_text;
	}

	public void setFeed_back_type(String feed_back_type) {
		this.feed_back_type = feed_back_type;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
