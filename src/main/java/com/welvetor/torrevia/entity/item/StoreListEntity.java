/*
 * Models one store list entry: a title and type, a ModuleItem list, one standalone ModuleItem in
 * goods, and an optional ItemsActBean whose own goods field is a list. Both classes only store and
 * return values.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;
import java.util.List;

/**
 * One store list entry of the store page.
 */
public class StoreListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private StoreListEntity.ItemsActBean ads;
	private String title;
	private String type;
	private List<ModuleItem> items;
	/**
	 * A single ModuleItem, unlike ItemsActBean.goods, which holds a list; the two getters share a
	 * name but not a return type.
	 */
	private ModuleItem goods;

	public StoreListEntity.ItemsActBean getAds() {
		return ads;
	}

	public void setAds(StoreListEntity.ItemsActBean ads) {
		this.ads = ads;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ModuleItem> getItems() {
		return items;
	}

	public void setItems(List<ModuleItem> items) {
		this.items = items;
	}

	public ModuleItem getGoods() {
		return goods;
	}

	public void setGoods(ModuleItem goods) {
		this.goods = goods;
	}

	/**
	 * Activity block of a store list entry.
	 */
	public static class ItemsActBean implements Serializable {

		/**
		 * ItemsActBean must be Serializable itself, or serializing a StoreListEntity with non-null
		 * ads would throw NotSerializableException.
		 */
		private static final long serialVersionUID = 1L;

		private String image;
		private String play;
		private List<ModuleItem> goods;
		private String url;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getPlay() {
			return play;
		}

		public void setPlay(String play) {
			this.play = play;
		}

		public List<ModuleItem> getGoods() {
			return goods;
		}

		public void setGoods(List<ModuleItem> goods) {
			this.goods = goods;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
