/*
 * Holds one push message: ids, status, type, url, title, body, time and pic, all as Strings and
 * null until set. Nothing here parses time or interprets status.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One push message (PushMsgWrapper).
 */
public class PushMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * msg_id and time have getters only, so they stay null unless deserialization or reflection
	 * sets them; push_id, though, can be set directly.
	 */
	private String msg_id;
	private String status;
	private String type;
	private String url;
	private String title;
	private String body;
	private String time;
	private String pic;
	private String push_id;

	public String getMsg_id() {
		return msg_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTime() {
		return time;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPush_id() {
		return push_id;
	}

	public void setPush_id(String push_id) {
		this.push_id = push_id;
	}
}
