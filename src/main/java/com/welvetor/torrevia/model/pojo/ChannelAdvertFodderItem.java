/*
 * Serializable record of twelve String fields and one int, openUrlType. Each String getter passes
 * its field through StringUtil.getNonNullString, while each setter stores the value unchanged.
 * Whatever a setter received, null included, stays in the field, and only the read path applies
 * the helper.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.annotations.SerializedName;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class ChannelAdvertFodderItem implements Serializable{

	private static final long serialVersionUID = 1759841769467694406L;

	/**
	 * Field names follow the JSON keys as written, underscores included, since Gson matches field
	 * names by default.
	 */
	private String ios_url;
	private String android_url;
	private String text;
	private String oid;
	private String cid;
	private String title;
	/**
	 * Gson maps the JSON key abstract to this field, since abstract is a reserved Java keyword and
	 * cannot be a field name.
	 */
	@SerializedName("abstract")
	private String bstract;
	private String thumbnails;
	private String icon;
	private String navTitle;
	private String url;
    private String loc;
	/**
	 * Primitive, so it reads 0 when never set, and the getter returns it without any helper.
	 */
	private int openUrlType;
	
	public String getIos_url() {
		return StringUtil.getNonNullString(ios_url);
	}

	public void setIos_url(String ios_url) {
		this.ios_url = ios_url;
	}

	public String getAndroid_url() {
		return StringUtil.getNonNullString(android_url);
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public String getText() {
		return StringUtil.getNonNullString(text);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOid() {
		return StringUtil.getNonNullString(oid);
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getCid() {
		return StringUtil.getNonNullString(cid);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return StringUtil.getNonNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Exposes the JSON abstract value under the Java-safe name bstract.
	 */
	public String getBstract() {
		return StringUtil.getNonNullString(bstract);
	}

	public void setBstract(String bstract) {
		this.bstract = bstract;
	}

	public String getThumbnails() {
		return StringUtil.getNonNullString(thumbnails);
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getIcon() {
		return StringUtil.getNonNullString(icon);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNavTitle() {
		return StringUtil.getNonNullString(navTitle);
	}

	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}

	public String getUrl() {
		return StringUtil.getNonNullString(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLoc() {
        return StringUtil.getNonNullString(loc);
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

	/**
	 * Only int accessor in the class; no null handling is needed.
	 */
	public int getOpenUrlType() {
		return openUrlType;
	}

	public void setOpenUrlType(int openUrlType) {
		this.openUrlType = openUrlType;
	}
}
