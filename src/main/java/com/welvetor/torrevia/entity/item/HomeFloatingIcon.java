/*
 * Read-only data holder for the home page's floating icon. It has getters only, so its fields are
 * filled by code that skips setters.
 */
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

	public String getIcid() {
		return icid;
	}

	public String getIctype() {
		return ictype;
	}

	public List<ImageData> getImages() {
		return images;
	}

	public String getIcactionurl() {
		return icactionurl;
	}
}
