/*
 * Snapshot of an account and its coupon package: verification and authorization flags, account
 * status, coupon details, balances, and lists of products, debits, accounts and return types.
 * Status-like fields are strings, so checks compare them against the constants here with equals.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class PackageRes extends BaseData {
	/**
	 * acc_status is compared against these two values; any other value matches neither, so a test
	 * for ACC_STATUS_NORMAL fails for it.
	 */
	public static final String ACC_STATUS_FREEZE = "2";// 账户状态 冻结 不可提现
	public static final String ACC_STATUS_NORMAL = "1";// 账户状态 无冻结 可提现
	private String acc_status;//账户状态 电商(红包券包) 现金账户状态 不可提现 判断 1 正常 可提现 2 冻结 不可提现
	/**
	 * Level "2" includes the "1" state plus a trade password, so an equality test on "1" alone
	 * misses users at level "2".
	 */
	private String verified;// string 是否实名认证 0-未认证 1-已认证 2-已认证+设置过交易密码
	private String authorized;// string 是否已经授权 0-未授权1-已授权

	public static final String BOUGHT = "1";// 已购买过

	private String duty_id;// 优惠券ID
	private String duty_name;// 优惠券名称
	/**
	 * For example "1500" means 15.00 after dividing by 100 for display.
	 */
	private String duty_amount;// 优惠券额（单位分）
	private String all_amount;// sum(帐户金额) 占位
	private String cash_balance;// 现金余额

	private PrdDesc notification;// 券包注意事项 占位 更多

	private List<ProductPojo> prds;// 占位

	private List<Debit> debits;// 占位加息券 抵价券列表
	private List<Account> accs;

	/**
	 * An unset flag stays null, so compare as "1".equals(beginner) rather than calling equals on
	 * the field.
	 */
	private String beginner;// beginner 属于新手吗 0不属于 1属于
	private String recent_consumer;// 最近消费凭证 0无消费凭证 1有消费凭证


	/**
	 * 退货方式信息（仅支持加油宝）
	 * <p/>
	 * 100 - 卡退 | 010 - 油退 | 001 - 退现金
	 * <p/>
	 * 如：[101]	卡退和现金退款
	 */
	private List<PrdReturnType> return_type_list;


	public PrdDesc getNotification() {
		return notification;
	}

	public void setNotification(PrdDesc notification) {
		this.notification = notification;
	}

	public List<ProductPojo> getPrds() {
		return prds;
	}

	public void setPrds(List<ProductPojo> prds) {
		this.prds = prds;
	}

	public List<Account> getAccs() {
		return accs;
	}

	public void setAccs(List<Account> accs) {
		this.accs = accs;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getAuthorized() {
		return authorized;
	}

	public void setAuthorized(String authorized) {
		this.authorized = authorized;
	}

	public String getDuty_id() {
		return duty_id;
	}

	public void setDuty_id(String duty_id) {
		this.duty_id = duty_id;
	}

	public String getDuty_name() {
		return duty_name;
	}

	public void setDuty_name(String duty_name) {
		this.duty_name = duty_name;
	}

	public String getDuty_amount() {
		return duty_amount;
	}

	public void setDuty_amount(String duty_amount) {
		this.duty_amount = duty_amount;
	}

	public String getAll_amount() {
		return all_amount;
	}

	public void setAll_amount(String all_amount) {
		this.all_amount = all_amount;
	}

	public String getCash_balance() {
		return cash_balance;
	}

	public void setCash_balance(String cash_balance) {
		this.cash_balance = cash_balance;
	}

	public String getAcc_status() {
		return acc_status;
	}

	public void setAcc_status(String acc_status) {
		this.acc_status = acc_status;
	}

	public List<Debit> getDebits() {
		return debits;
	}

	public void setDebits(List<Debit> debits) {
		this.debits = debits;
	}

	public String getBeginner() {
		return beginner;
	}

	public void setBeginner(String beginner) {
		this.beginner = beginner;
	}

	public String getRecent_consumer() {
		return recent_consumer;
	}

	public void setRecent_consumer(String recent_consumer) {
		this.recent_consumer = recent_consumer;
	}

	public List<PrdReturnType> getReturn_type_list() {
		return return_type_list;
	}

	public void setReturn_type_list(List<PrdReturnType> return_type_list) {
		this.return_type_list = return_type_list;
	}
}
