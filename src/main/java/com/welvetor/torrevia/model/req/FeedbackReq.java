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

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getFeed_back_text() {
		return feed_back_text;
	}

	public void setFeed_back_text(String feed_back_text) {
		this.feed_back_text = feed_back_text;
	}

	public String getFeed_back_type() {
		return feed_back_type;
	}

	public void setFeed_back_type(String feed_back_type) {
		this.feed_back_type = feed_back_type;
	}
}
