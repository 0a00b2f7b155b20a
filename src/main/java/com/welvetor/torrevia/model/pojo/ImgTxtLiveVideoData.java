/*
 * Serializable holder for a video entry's id, description, image, play URL, source type, play
 * mode, size and broadcast object. String getters go through StringUtil, with width and height
 * using the numeric variant. Accessor names use camel case while the fields are lower case, so
 * setPlayUrl writes playurl.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.BroadCast;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class ImgTxtLiveVideoData implements Serializable {
	private static final long serialVersionUID = -8099875242132729402L;
	private String vid;
	private String desc;
	private String img;
	private String playurl;
	private String videosourcetype;
	private String playmode;
	private BroadCast broadcast;
	private String width;
	private String height;
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	public String getVid() {
		return StringUtil.getNonNullString(vid);
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return StringUtil.getNonNullString(desc);
	}
	
	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return StringUtil.getNonNullString(img);
	}
	
	public void setPlayUrl(String playurl) {
		this.playurl = playurl;
	}

	public String getPlayUrl() {
		return StringUtil.getNonNullString(playurl);
	}
	
	public void setVideoSourceType(String videosourcetype) {
		this.videosourcetype = videosourcetype;
	}

	public String getVideoSourceType() {
		return StringUtil.getNonNullString(videosourcetype);
	}
	
	public void setPlayMode(String playmode) {
		this.playmode = playmode;
	}

	public String getPlayMode() {
		return StringUtil.getNonNullString(playmode);
	}
	
	public void setBroadCast(BroadCast broadcast) {
		this.broadcast = broadcast;
	}

	public BroadCast getBroadCast() {
		// When no broadcast is stored, a fresh BroadCast is built on every call and not kept, so
		// edits to the returned object are lost and later calls still see null in the field.
		if(broadcast == null)
		{
			return new BroadCast();
		}
		return broadcast;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}

	public String getWidth() {
		return StringUtil.getNonNullNumString(width);
	}
	
	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight() {
		return StringUtil.getNonNullNumString(height);
	}
	
}
