/*
 * Holds the user's identity and custody state from the server as string codes, and turns those
 * codes into yes/no answers. isManaged combines useXW and usePA with the managed code, so the
 * managed state counts only for the custody party named by custody_chh.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class ResUserIdentityInfo extends BaseData{

	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the card_bind codes. isBindCard treats "2" and "3" as bound, while "1", "0" and
	 * null all give false.
	 */
	public final static String HAS_BIND_CARD_XW = "2";
	public final static String HAS_BIND_CARD_PA = "3";
	public final static String BIND_CARD_JYB = "1";
	public final static String NOT_CARD = "0";
	
	/**
	 * These are the custody_chh codes. Any other value, null included, makes both useXW and usePA
	 * false and therefore isManaged false.
	 */
	public final static String CUSTODY_CHH_XW = "1";      
	public final static String CUSTODY_CHH_PA = "2";      
	
	public final static String HAS_VERIFIED = "1";
	public final static String NOT_VERIFY = "0";
	
	public final static String OPEN = "0";
	
	public final static String HAS_SET_PWD = "1";
	public final static String NOT_SET_PWD = "0";
	
	/**
	 * These are the managed codes, paired in isManaged with the custody code that has the same
	 * letters.
	 */
	public final static String HAS_MANAGED_XW = "1";
	public final static String HAS_MANAGED_PA = "2";
	public final static String NOT_MANAGED = "0";
	
	public final static String FORCE_MANAGED = "1";
	public final static String RECOMMAND_MANAGED = "2";
	public final static String REMIND_MANAGED = "3";
	
	private String card_bind;
	private String tel;
	/**
	 * The field is named usr_name while its accessors say User_name, so JSON mapping by field name
	 * expects the key usr_name.
	 */
	private String usr_name;
	private String id_no;
	private String managed;
	private String trusteeship_style;
	private String custody_chh;
	private String verified;
	private String set_password;
	private String notice_inteval;
	
	
	

	public String getCard_bind() {
		return card_bind;
	}

	public void setCard_bind(String card_bind) {
		this.card_bind = card_bind;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUser_name() {
		return usr_name;
	}

	public void setUser_name(String user_name) {
		this.usr_name = user_name;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getManaged() {
		return managed;
	}

	public void setManaged(String managed) {
		this.managed = managed;
	}

	public String getTrusteeship_style() {
		return trusteeship_style;
	}

	public void setTrusteeship_style(String trusteeship_style) {
		this.trusteeship_style = trusteeship_style;
	}

	public String getCustody_chh() {
		return custody_chh;
	}

	public void setCustody_chh(String custody_chh) {
		this.custody_chh = custody_chh;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getSet_password() {
		return set_password;
	}

	public void setSet_password(String set_password) {
		this.set_password = set_password;
	}

	public String getNotice_inteval() {
		return notice_inteval;
	}

	public void setNotice_inteval(String notice_inteval) {
		this.notice_inteval = notice_inteval;
	}

	/**
	 * 是否已绑定托管银行卡（XW 或 PA）
	 */
	public boolean isBindCard(){
		return HAS_BIND_CARD_XW.equals(this.card_bind) || HAS_BIND_CARD_PA.equals(this.card_bind);
	}
	
	/**
	 * 是否已在当前托管方开通托管
	 */
	public boolean isManaged(){
		// E.g. custody_chh "1" with managed "1" is true, but custody_chh "2" with managed "1" is
		// false because PA needs managed "2".
		return ( useXW() && HAS_MANAGED_XW.equals(this.managed) )|| ( usePA() && HAS_MANAGED_PA.equals(this.managed) );
	}
	
	/**
	 * trusteeship_style 不为 "0" 时需要托管
	 */
	public boolean isNeedTrustship(){
		// Calling equals on the constant keeps null safe: a null trusteeship_style counts as
		// needing custody, as does any value except "0".
		return !(NOT_MANAGED.equals(this.trusteeship_style));
	}
	
	/**
	 * 是否使用 XW 托管
	 */
	public boolean useXW(){
		return CUSTODY_CHH_XW.equals(this.custody_chh);
	}
	
	/**
	 * 是否使用 PA 托管
	 */
	public boolean usePA(){
		return CUSTODY_CHH_PA.equals(this.custody_chh);
	}
	
	
}
