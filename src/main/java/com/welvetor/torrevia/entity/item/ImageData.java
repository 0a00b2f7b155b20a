package com.welvetor.torrevia.entity.item;

import java.io.Serializable;

/**
 * One operation image (home pop-up and campaign dialogs).
 */
public class ImageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String pic;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
