/*
 * Carries a user's identity and account-setup state as string codes and turns some of them into
 * booleans. The constants give the codes the boolean helpers compare against card_bind, managed,
 * custody_chh, trusteeship_style and custody_authopt_flag. isManaged builds on useXW and usePA, so
 * the managed code only counts together with the custody channel. Every check calls equals on the
 * constant, so a null field never throws.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class ResUserIdentityInfo extends BaseData {

	private static final long serialVersionUID = 1L;
	private String tel;
	/**
	 * The field is named usr_name, but its accessors are getUser_name and setUser_name. Gson binds
	 * by field name, so the JSON must carry usr_name.
	 */
	private String usr_name;
	private String id_no;
	private String card_bind;
	private String bindcard_count; // 银行卡数量
	private String managed;
	private String custody_chh;
	private String trusteeship_style;
	private String verified;
	private String set_password;
	private String notice_inteval;
	private String payment_card_num;
	private String is_auto_tender;
	private String is_set_trade_passwd;
	private String custody_upgrade;
	// 自动授权提示标志: 0:不提示, 1:提示
	private String custody_authopt_flag;

	/**
	 * Codes for card_bind. isBindCard counts only "2" and "3", so a value of "1" reports false
	 * there.
	 */
	public static final String BIND_CARD_JYB = "1"; // 已绑定交易包银行卡
	public static final String HAS_BIND_CARD_XW = "2"; // 已绑定存管银行卡
	public static final String HAS_BIND_CARD_PA = "3"; // 已绑定存管银行卡

	/**
	 * Codes for managed. isManaged reads "1" and "2" only together with the matching custody
	 * channel.
	 */
	public static final String NOT_MANAGED = "0"; // 未托管
	public static final String HAS_MANAGED_XW = "1"; // 已托管
	public static final String HAS_MANAGED_PA = "2"; // 已托管

	public static final String NOT_VERIFY = "0"; // 未实名
	public static final String HAS_VERIFIED = "1"; // 已实名

	public static final String NOT_SET_PWD = "0"; // 未设置支付密码
	public static final String HAS_SET_PWD = "1"; // 已设置支付密码

	public static final String CUSTODY_CHH_XW = "1"; // 使用工具包
	public static final String CUSTODY_CHH_PA = "2"; // 使用平安

    public static final String FORCE_MANAGED = "1"; // 需要强制托管
    public static final String RECOMMAND_MANAGED = "2"; // 需要推荐托管
    public static final String REMIND_MANAGED = "3"; // 需要提醒托管

    /**
     * Several constants below share the value "0", so any of them matches the same field value;
     * they differ only in which field they are meant for.
     */
    public static final String AUTHORIZATION_OFF = "0"; // 不提示自动授权设置
    public static final String AUTHORIZATION_ON = "1"; // 提示自动授权设置
    public static final String OLD_PA = "0";//没有自动授权
    public static final String NEW_PA = "1";//有自动授权
    public static final String OPEN = "0";//无自动授权
    public static final String NOT_CARD = "0";//未绑卡

	public String getBindcard_count() {
		return bindcard_count;
	}

	public void setBindcard_count(String bindcard_count) {
		this.bindcard_count = bindcard_count;
	}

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

	public String getPayment_card_num() {
		return payment_card_num;
	}

	public void setPayment_card_num(String payment_card_num) {
		this.payment_card_num = payment_card_num;
	}

	public String getIs_auto_tender() {
		return is_auto_tender;
	}

	public void setIs_auto_tender(String is_auto_tender) {
		this.is_auto_tender = is_auto_tender;
	}

	public String getIs_set_trade_passwd() {
		return is_set_trade_passwd;
	}

	public void setIs_set_trade_passwd(String is_set_trade_passwd) {
		this.is_set_trade_passwd = is_set_trade_passwd;
	}

	public String getCustody_upgrade() {
		return custody_upgrade;
	}

	public void setCustody_upgrade(String custody_upgrade) {
		this.custody_upgrade = custody_upgrade;
	}

    public String getCustody_authopt_flag() {
        return custody_authopt_flag;
    }

    public void setCustody_authopt_flag(String custody_authopt_flag) {
        this.custody_authopt_flag = custody_authopt_flag;
    }

	/**
	 * True only for "2" or "3"; null, "0" and "1" all give false.
	 */
	public boolean isBindCard() {
		return HAS_BIND_CARD_XW.equals(card_bind)
				|| HAS_BIND_CARD_PA.equals(card_bind);
	}

	/**
	 * 是否已托管
	 */
	public boolean isManaged() {
		// The managed code must match the channel: custody_chh "1" with managed "1", or
		// custody_chh "2" with managed "2". For example, custody_chh "2" with managed "1" gives
		// false.
		return (useXW() && HAS_MANAGED_XW.equals(managed))
				|| (usePA() && HAS_MANAGED_PA.equals(managed));
	}

	/**
	 * Because the equality is negated, a null trusteeship_style counts as needing trusteeship, and
	 * only "0" gives false.
	 */
	public boolean isNeedTrustship() {
		return !NOT_MANAGED.equals(trusteeship_style);
	}

	public boolean useXW() {
		return CUSTODY_CHH_XW.equals(custody_chh);
	}

	public boolean usePA() {
		return CUSTODY_CHH_PA.equals(custody_chh);
	}

    /**
     * 是否需要自动授权设置
     */
    public boolean isNeedAuthorizationSetting() {
        // Compares against NOT_MANAGED, whose value "0" is the same as AUTHORIZATION_OFF. The null
        // check makes a missing flag return false, so only a present value other than "0", such as
        // "1", returns true.
        return !NOT_MANAGED.equals(custody_authopt_flag) && custody_authopt_flag != null;
    }

}
