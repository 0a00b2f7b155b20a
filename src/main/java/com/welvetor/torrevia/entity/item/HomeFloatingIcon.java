package com.welvetor.torrevia.entity.item;

import java.io.Serializable;
import java.util.List;

/**
 * Floating icon of the home page (HomeDataWrapper).
 */
public class HomeFloatingIcon implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> icpic;
	private String icid;
	private String ictype;
	private List<ImageData> images;
	private String icactionurl;

	public List<String> getIcpic() {
		return icpic;
	}

	public void setIcpic(List<String> icpic) {
		this.icpic = icpic;
	}

	public String getIcid() {
		return icid;
	}

	public void setIcid(String icid) {
		this.icid = icid;
	}

	public String getIctype() {
		return ictype;
	}

	public void setIctype(String ictype) {
		this.ictype = ictype;
	}

	public List<ImageData> getImages() {
		return images;
	}

	public void setImages(List<ImageData> images) {
		this.images = images;
	}

	public String getIcactionurl() {
		return icactionurl;
	}

	public void setIcactionurl(String icactionurl) {
		this.icactionurl = icactionurl;
	}
}
