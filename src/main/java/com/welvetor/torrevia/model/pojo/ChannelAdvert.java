/*
 * Ties a channel name to its ChannelAdvertFodder. channel is read through
 * StringUtil.getNonNullString, and getFodder creates an empty fodder on first read instead of
 * returning null.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class ChannelAdvert implements Serializable{

	private static final long serialVersionUID = -7732709616295243480L;

	String channel;
	
	ChannelAdvertFodder fodder;

	public String getChannel() {
		return StringUtil.getNonNullString(channel);
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * The created fodder is stored in the field, so later changes to it persist on this advert.
	 */
	public ChannelAdvertFodder getFodder() {
		if (fodder == null) {
			fodder = new ChannelAdvertFodder();
		}
		return fodder;
	}

	public void setFodder(ChannelAdvertFodder fodder) {
		this.fodder = fodder;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
