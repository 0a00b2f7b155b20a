/*
 * Models the store index as a list of modules. Each module has a type, an activity id, a type id,
 * a title, product items and adverts. Each advert in turn has an index, a template id, an image, a
 * link, a play value and its own product list.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.item.ModuleItem;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of HttpTag.GET_STORE_INDEX.
 */
public class StoreResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts null and has no setter; getModules hands back the stored list itself, so a change
	 * made through it changes this response.
	 */
	private List<StoreResponse.ModulesBean> modules;

	public List<StoreResponse.ModulesBean> getModules() {
		return modules;
	}

	/**
	 * One module of the store index.
	 */
	public static class ModulesBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String type;
		private String act_id;
		private String type_id;
		private List<ModuleItem> items;
		private String title;
		/**
		 * Nested under ModulesBean, so adverts belong to one module rather than to the whole
		 * index.
		 */
		private List<StoreResponse.ModulesBean.AdsBean> ads;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getAct_id() {
			return act_id;
		}

		public void setAct_id(String act_id) {
			this.act_id = act_id;
		}

		public String getType_id() {
			return type_id;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public List<ModuleItem> getItems() {
			return items;
		}

		public void setItems(List<ModuleItem> items) {
			this.items = items;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<StoreResponse.ModulesBean.AdsBean> getAds() {
			return ads;
		}

		public void setAds(List<StoreResponse.ModulesBean.AdsBean> ads) {
			this.ads = ads;
		}

		/**
		 * One advert of a store module.
		 */
		public static class AdsBean implements Serializable {

			private static final long serialVersionUID = 1L;

			private String index;
			private String tplId;
			private String image;
			/**
			 * Read-only here, like tplId and sku.
			 */
			private String urlX;
			private String play;
			/**
			 * Each advert carries its own item list, separate from the module's items.
			 */
			private List<ModuleItem> sku;

			public String getIndex() {
				return index;
			}

			public void setIndex(String index) {
				this.index = index;
			}

			public String getTplId() {
				return tplId;
			}

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public String getUrlX() {
				return urlX;
			}

			public String getPlay() {
				return play;
			}

			public void setPlay(String play) {
				this.play = play;
			}

			public List<ModuleItem> getSku() {
				return sku;
			}
		}
	}
}
