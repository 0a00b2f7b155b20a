/*
 * Carries the old and new phone numbers, three picture strings and two int codes for a
 * phone-change image upload, with plain accessors.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ChangePhoneUploadImgReq extends ReqObj{
	private String old_tel;				//原手机号
	private String tel;					//新手机号
	/**
	 * pic_type_a to pic_type_c are independent strings; nothing here requires any of them.
	 */
	private String pic_type_a;
	private String pic_type_b;
	private String pic_type_c;
	/**
	 * module and type are ints, so an unset value reads as 0, not null, and cannot be told apart
	 * from a real 0.
	 */
	private int module;					//模块
	private int type;					//图片类型
	public String getOld_tel() {
		return old_tel;
	}
	public void setOld_tel(String old_tel) {
		this.old_tel = old_tel;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getModule() {
		return module;
	}
	public void setModule(int module) {
		this.module = module;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPic_type_a() {
		return pic_type_a;
	}
	public void setPic_type_a(String pic_type_a) {
		this.pic_type_a = pic_type_a;
	}
	public String getPic_type_b() {
		return pic_type_b;
	}
	public void setPic_type_b(String pic_type_b) {
		this.pic_type_b = pic_type_b;
	}
	public String getPic_type_c() {
		return pic_type_c;
	}
	public void setPic_type_c(String pic_type_c) {
		this.pic_type_c = pic_type_c;
	}
	
}
