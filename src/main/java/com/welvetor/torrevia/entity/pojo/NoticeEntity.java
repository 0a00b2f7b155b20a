/*
 * Holds a notice's content, jump_link and pos as Strings with setters for each; pos is not parsed
 * or range-checked here, and all three are null until set.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_APP_NOTICE_CONFIG.
 */
public class NoticeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String jump_link;
	private String pos;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJump_link() {
		return jump_link;
	}

	public void setJump_link(String jump_link) {
		this.jump_link = jump_link;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}
}
