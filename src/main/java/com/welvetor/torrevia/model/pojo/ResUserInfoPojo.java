package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

/**
 * These flag codes are separate from ResUserIdentityInfo, where card_bind "1" alone does not count
 * as bound.
 */
public class ResUserInfoPojo extends  BasePojo{
	
	private static final long serialVersionUID = 1L;
	
	public final static String HAS_BIND_CARD = "1";
	public final static String NOT_BIND_CARD = "0";
	
	public final static String HAS_VERIFIED = "1";
	public final static String NOT_VERIFY = "0";
	
	public final static String HAS_SET_PWD = "1";
	public final static String NOT_SET_PWD = "0";

	/**
	 * All values, balances and totals included, are kept as strings with no conversion.
	 */
	private String user_name;
	private String tel;
	private String identity;
	private String total_amount;
	private String total_return;
	private String total_bonus;
	/**
	 * Compare with HAS_VERIFIED or NOT_VERIFY; there is no helper here, and null matches neither.
	 */
	private String verified;
	/**
	 * Spelled set_passwd here but set_password in ResUserIdentityInfo; JSON keys follow field
	 * names.
	 */
	private String set_passwd;
	private String cash_balance;
	
	
	/**
	 * @return the cash_balance
	 */
	public String getCash_balance() {
		return cash_balance;
	}

	/**
	 * @param cash_balance the cash_balance to set
	 */
	public void setCash_balance(String cash_balance) {
		this.cash_balance = cash_balance;
	}

	/**
	 * @return the verified
	 */
	public String getVerified() {
		return verified;
	}

	/**
	 * @param verified the verified to set
	 */
	public void setVerified(String verified) {
		this.verified = verified;
	}

	/**
	 * @return the user_name
	 */
	public String getUser_name() {
		return user_name;
	}

	/**
	 * @param user_name the user_name to set
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * @return the tel
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * @param tel the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * @return the identity
	 */
	public String getIdentity() {
		return identity;
	}

	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * @return the total_amount
	 */
	public String getTotal_amount() {
		return total_amount;
	}

	/**
	 * @param total_amount the total_amount to set
	 */
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * @return the total_return
	 */
	public String getTotal_return() {
		return total_return;
	}

	/**
	 * @param total_return the total_return to set
	 */
	public void setTotal_return(String total_return) {
		this.total_return = total_return;
	}

	/**
	 * @return the total_bonus
	 */
	public String getTotal_bonus() {
		return total_bonus;
	}

	/**
	 * @param total_bonus the total_bonus to set
	 */
	public void setTotal_bonus(String total_bonus) {
		this.total_bonus = total_bonus;
	}
	
	/**
	 * Returns Object, so callers cast to ResUserInfoPojo. Null input yields null and malformed
	 * JSON throws JsonSyntaxException.
	 */
	public static Object parseFromJson(String data){
		Gson gson = new Gson();
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			return gson.fromJson(data, ResUserInfoPojo.class);
		}
		return GsonInstrumentation.fromJson((com.renrelor.gson.Gson) (Object) gson, data, ResUserInfoPojo.class);
	}

	/**
	 * @return the set_passwd
	 */
	public String getSet_passwd() {
		return set_passwd;
	}

	/**
	 * @param set_passwd the set_passwd to set
	 */
	public void setSet_passwd(String set_passwd) {
		this.set_passwd = set_passwd;
	}

}
