/*
 * Describes a two-level class tree: each FreeMallClassRes holds an id, name and level plus a list
 * of SubClassListEntity, which hold their own id, name and level and no further children.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One class of HttpTag.FREE_MALL_CLASS_LIST.
 */
public class FreeMallClassRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String class_id;
	private String level;
	/**
	 * Null unless deserialization or reflection fills it, since it has no setter.
	 */
	private List<SubClassListEntity> sub_class_list;
	private String class_name;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public List<SubClassListEntity> getSub_class_list() {
		return sub_class_list;
	}

	public String getClass_name() {
		return class_name;
	}

	/**
	 * One sub class of a free mall class.
	 */
	public static class SubClassListEntity implements Serializable {

		/**
		 * The nested class must be Serializable too, or serializing a class holding a non-empty
		 * sub_class_list would throw NotSerializableException.
		 */
		private static final long serialVersionUID = 1L;

		private String sub_class_id;
		private String level;
		private String sub_class_name;

		public String getSub_class_id() {
			return sub_class_id;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getSub_class_name() {
			return sub_class_name;
		}
	}
}
