/*
 * Holds an image's pic, url, bg_color and play as Strings; bg_color is kept as text, not parsed
 * into a color here, and has no setter, so only deserialization or reflection fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One activity image of HttpTag.GET_LATEST_ACT.
 */
public class ImgRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pic;
	private String url;
	private String bg_color;
	private String play;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBg_color() {
		return bg_color;
	}

	public String getPlay() {
		return play;
	}

	public void setPlay(String play) {
		this.play = play;
	}
}
