/*
 * Serializable data holder for one product or store module item. Only some fields have setters;
 * the rest, such as desc, long_image, badgeText and badgeId, are filled by code that skips
 * methods.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a product/store module (ModuleItemWrapper).
 */
public class ModuleItem implements Serializable {

	/**
	 * Must stay fixed for data serialized earlier to remain readable.
	 */
	private static final long serialVersionUID = 1L;

	private String image;
	private String url;
	private String play;
	private String name;
	private String text;
	private String desc;
	/**
	 * Its getter keeps the underscore: getLong_image.
	 */
	private String long_image;
	private String descSold;
	private String detail;
	private String title;
	private String other;
	private String more;
	private String badgeText;
	private String reserve;
	/**
	 * Kept separately from badgeText and badgeId, and unlike them it has a setter.
	 */
	private List<String> badges;
	private String badgeId;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPlay() {
		return play;
	}

	public void setPlay(String play) {
		this.play = play;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDesc() {
		return desc;
	}

	public String getLong_image() {
		return long_image;
	}

	public String getDescSold() {
		return descSold;
	}

	public String getDetail() {
		return detail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOther() {
		return other;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getBadgeText() {
		return badgeText;
	}

	public String getReserve() {
		return reserve;
	}

	public List<String> getBadges() {
		return badges;
	}

	public void setBadges(List<String> badges) {
		this.badges = badges;
	}

	public String getBadgeId() {
		return badgeId;
	}
}
