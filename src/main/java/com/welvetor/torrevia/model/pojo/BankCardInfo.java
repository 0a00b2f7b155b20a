/*
 * Describes one bank card: account, owner, bank, location and several status fields, all kept as
 * text, plus text and bit constants for codes. It extends BaseData and is Parcelable, but
 * writeToParcel and CREATOR carry only twelve of its twenty fields, so a card sent through a
 * Parcel comes back with type, replace_review_status, chk_msg, card_type, unbind_addr, removable,
 * checkable and scope set to null. The scope codes are int bit flags while the scope field itself
 * is a String.
 */
package com.welvetor.torrevia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.model.BaseData;

public class BankCardInfo extends BaseData implements Parcelable {

    /**
     * 标识该卡的使用场景
     */
    public static final int SCOPE_WITHDRAW = 1;//提现
    /**
     * The scopes are separate bits, 1, 2 and 4, so they combine: withdraw plus consume is 1 | 4 =
     * 5, and 5 & SCOPE_LOAN is 0.
     */
    public static final int SCOPE_LOAN = 1 << 1;//借款
    public static final int SCOPE_CONSUME = 1 << 2;//消费（支付）

    /**
     * Text codes for whether a card may be removed or changed; compare with equals, since these
     * are Strings.
     */
    public static class BANK_CARD_STATUS {
    	public static final String REMOVEABLE = "1";
		public static final String NOT_REMOVE = "0";
		public static final String CHANGE_NOT_REMOVE = "3";

		public static final String REMOVEABLE_AND_NOT_CHANGE = "2";
		public static final String NOT_REMOVE_AND_NOT_CHANGE = "4";
	}

	/**
	 * Check codes from "-1" to "3"; the nested CHECKING here is "1", while the outer
	 * BankCardInfo.CHECKING is "-1", so always qualify the name.
	 */
	public static class CARD_CHECK_STATUS {

		public static final String NOT_CHECK = "-1";
		public static final String GO_CHECK = "0";
		public static final String CHECKING = "1";

		public static final String CHECK_PASS = "2";
		public static final String CHECK_REFUSE = "3";
    }

	/**
	 * These top-level codes reuse digits with other meanings: "-1" is CHECKING here but NOT_CHECK
	 * in CARD_CHECK_STATUS, and "2" is CHECK_ERR here but CHECK_PASS there.
	 */
	public static final String VALID = "1";
	public static final String CHECKING = "-1";
	public static final String AWAIT_CHECK = "0";
	public static final String CHECK_ERR = "2";

	/**
	 * "1" is both USE_TO_PAY and USE_TO_WITHDRAW, so that value alone does not tell the two uses
	 * apart.
	 */
	public static final String USE_TO_OTHER = "0";
	public static final String USE_TO_PAY = "1";
	public static final String USE_TO_WITHDRAW = "1";
	public static final String USE_TO_LOAN = "2";
	public static final String USE_TO_ALL = "3";

	private String acc_id;

	private String acc_name;
	private String acc_nbr;

	private String city_code;

	private String type;

	private String status;
	private String payment;
	private String identity_no;
	private String tel;

	private String replace_review_status;

	private String bank_name;

	private String bank_code;

	private String province_name;
	private String city_name;

	private String chk_msg;

	private String card_type;

	private String unbind_addr;

	private String removable;

	private String checkable;

	/**
	 * 该卡的使用场景，以二进制位标识（见 SCOPE_*）
	 */
	private String scope;

	public String getReplace_review_status() {
		return replace_review_status;
	}

	public void setReplace_review_status(String replace_review_status) {
		this.replace_review_status = replace_review_status;
	}

	/**
	 * Returns the raw text; convert it with Integer.parseInt before masking, e.g. "6" becomes 6
	 * and 6 & SCOPE_LOAN is 2, so loan is set. parseInt throws NumberFormatException on null or
	 * non-numeric text.
	 */
	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getCheckable() {
		return checkable;
	}

	public void setCheckable(String checkable) {
		this.checkable = checkable;
	}

	public String getRemovable() {
		return removable;
	}

	public void setRemovable(String removable) {
		this.removable = removable;
	}

	public String getUnbind_addr() {
		return unbind_addr;
	}

	public void setUnbind_addr(String unbind_addr) {
		this.unbind_addr = unbind_addr;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getChk_msg() {
		return chk_msg;
	}

	public void setChk_msg(String chk_msg) {
		this.chk_msg = chk_msg;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getAcc_id() {
		return acc_id;
	}

	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}

	public String getAcc_name() {
		return acc_name;
	}

	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}

	public String getAcc_nbr() {
		return acc_nbr;
	}

	public void setAcc_nbr(String acc_nbr) {
		this.acc_nbr = acc_nbr;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getIdentity_no() {
		return identity_no;
	}

	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}



    /**
     * Returns 0 because the parcel holds only strings, no file descriptors.
     */
    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes twelve strings in a fixed order that createFromParcel reads back one for one; adding,
	 * dropping or reordering a field on only one side shifts every later value into the wrong
	 * field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(acc_id);
		dest.writeString(acc_name);
		dest.writeString(acc_nbr);
		dest.writeString(bank_code);
		dest.writeString(bank_name);
		dest.writeString(city_code);
		dest.writeString(province_name);
		dest.writeString(city_name);

		dest.writeString(status);
		dest.writeString(payment);
		dest.writeString(identity_no);
		dest.writeString(tel);
	}

	/**
	 * Builds the card through the no-argument constructor and assigns private fields directly,
	 * which works because the creator is nested in BankCardInfo; fields it does not read stay
	 * null.
	 */
	public static final Parcelable.Creator<BankCardInfo> CREATOR = new Creator<BankCardInfo>() {

		@Override
		public BankCardInfo createFromParcel(Parcel source) {
			BankCardInfo card = new BankCardInfo();
			card.acc_id = source.readString();
			card.acc_name = source.readString();
			card.acc_nbr = source.readString();
			card.bank_code = source.readString();
			card.bank_name = source.readString();
			card.city_code = source.readString();
			card.province_name = source.readString();
			card.city_name = source.readString();

			card.status = source.readString();
			card.payment = source.readString();
			card.identity_no = source.readString();
			card.tel = source.readString();
			return card;
		}

		@Override
		public BankCardInfo[] newArray(int size) {
			return new BankCardInfo[size];
		}

	};

	private static final long serialVersionUID = -5849937464136984293L;

}
