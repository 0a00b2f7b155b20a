/*
 * Holds one bank card record as plain strings and derives from three of them the checks on whether
 * the card can be deleted, changed or unbound. The nested code classes give the string values that
 * the removable and custody fields are compared against. The scope field is a decimal string read
 * as a bit mask using the SCOPE_ constants, and every check that reads it parses it with
 * Integer.parseInt, so a null or non-numeric scope throws NumberFormatException. The record moves
 * between Android components as a Parcelable: writeToParcel and the Parcel constructor handle the
 * same fields in the same fixed order.
 */
package com.welvetor.torrevia.entity.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.entity.BaseData;

/***
 * @Description: 银行卡信息
 * 
 */
public class BankCardInfo extends BaseData implements Parcelable {

	/**
	 * Codes held in the removable field, from "0" to "5"; the is...BankCard methods test removable
	 * against these values.
	 */
	public static class BANK_CARD_STATUS {
		// 不可删除
		public static final String NOT_REMOVE = "0";
		// 可以删除
		public static final String REMOVEABLE = "1";
		// 可删除不可变
		public static final String REMOVEABLE_AND_NOT_CHANGE = "2";
		// 不能删除可以变更到新的银行卡
		public static final String CHANGE_NOT_REMOVE = "3";
		// 不可删除不可变更
		public static final String NOT_REMOVE_AND_NOT_CHANGE = "4";
		// 不可变卡，可解绑
		public static final String RELIEVE_CARD = "5";

	}

	/**
	 * 银行卡托管
	 *
	 */
	public static class CARD_TRUSTEESHIP {
		// 未托管
		public static final String TRUSTEESHIP_NO = "0";
		// 已托管
		public static final String TRUSTEESHIP_YES = "2";

	}

	/**
	 * 鉴权状态
	 */
	public static class CARD_CHECK_STATUS {
		// 不需要鉴权
		public static final String NOT_CHECK = "-1";
		// 需要鉴权
		public static final String GO_CHECK = "0";
		// 鉴权中
		public static final String CHECKING = "1";
		// 通过
		public static final String CHECK_PASS = "2";
		// 拒绝
		public static final String CHECK_REFUSE = "3";
	}

	private static final long serialVersionUID = -5849937464136984293L;

	public static final String AWAIT_CHECK = "0"; // 待认证

	public static final String CHECKING = "-1"; // 无需认证、已认证

	public static final String CHECK_ERR = "2"; // 认证失败

	/***
	 * 钱包卡
	 */
	public static final String VALID = "1";

	public static final String USE_TO_OTHER = "0";
	public static final String USE_TO_PAY = "1";
	public static final String USE_TO_WITHDRAW = "1";
	public static final String USE_TO_LOAN = "2";
	public static final String USE_TO_ALL = "3";

	/**
	 * 提现：1，贷款：2，消费：4
	 */
	public static final int SCOPE_WITHDRAW = 1;
	/**
	 * The scope bits combine by addition, so scope "3" means withdraw plus loan, "5" means
	 * withdraw plus consume, and "7" means all three.
	 */
	public static final int SCOPE_LOAN = 2;
	public static final int SCOPE_CONSUME = 4;

	private String acc_id; // 银行卡id

	private String acc_name; // 卡名称

	private String acc_nbr; // 卡号

	private String bank_code; // 银行代码

	private String bank_name; // 银行名称

	private String city_code; // 城市代码

	private String province_name; // 省名称

	private String city_name; // 城市名称

	private String status; // 银行卡状态 0 未认证 1 鉴权中 2 已认证 3 鉴权拒绝

	private String payment; // 是否提现卡 0 不是提现卡 1 是提现卡

	private String identity_no; // 身份证号

	private String tel; // 手机号

	private String card_type; // 卡类型

	private String chk_msg; // 鉴权状态

	/**
	 * Holds one of the BANK_CARD_STATUS codes; no method checks that the value is one of them.
	 */
	private String removable; // '银行卡状态 0-不可删除, 1-可删除, 2-可删除不可变, 3-不能删除可以变更, 4-不可删除不可变更',

	private String unbind_addr; // 解绑地址

	private String checkable;// 0 待鉴权  -1 无需鉴权,已鉴权

	private String type; //卡的类型	//0--普通充值卡	1--快速充值卡

	/**
	 * A decimal bit mask of the SCOPE_ values, kept as a string and parsed by isSafeCard,
	 * isChangeBankCard and isUnBindBankCard.
	 */
	private String scope;

	/**
	 * Only the values "0" and "2" from CARD_TRUSTEESHIP are tested by the methods below.
	 */
	private String custody;	//托管状态	0--未托管		1--银行托管		2--第三方托管

	private String replace_review_status; // 不能替换的原因状态

	public String getReplace_review_status() {
		return replace_review_status;
	}

	public void setReplace_review_status(String replace_review_status) {
		this.replace_review_status = replace_review_status;
	}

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


	/**
	 * 是否可以删除
	 *
	 */
	public boolean isDeleteBankCard() {

		// The constant is the receiver of equals, so a null removable returns false instead of
		// throwing.
		return BANK_CARD_STATUS.REMOVEABLE.equals(removable)
				|| BANK_CARD_STATUS.REMOVEABLE_AND_NOT_CHANGE
						.equals(removable);
	}

	/**
	 * 是否不可删除
	 */
	public boolean isNotDeleteBankCard() {

		// Codes "3" and "5" fall in neither this set nor the deletable set, so for them both
		// isDeleteBankCard and isNotDeleteBankCard return false, as they also do for null.
		return BANK_CARD_STATUS.NOT_REMOVE.equals(removable)
				|| BANK_CARD_STATUS.NOT_REMOVE_AND_NOT_CHANGE
						.equals(removable);
	}

	/**
	 * 是否可以修改+是否是安全卡
	 *
	 */
	public boolean isChangePhone() {

		// && short-circuits, so scope is parsed only when custody is "2"; with custody "0" a null
		// scope does not throw.
		return CARD_TRUSTEESHIP.TRUSTEESHIP_YES.equals(custody) && isSafeCard();
	}

	/***
	 * 是否是安全卡
	 */
	public boolean isSafeCard() {

		// Masks out the withdraw bit: scope "5" gives 5 & 1 = 1, so the result is true; scope "6"
		// gives 6 & 1 = 0, so the result is false.
		return ((Integer.parseInt(scope) & SCOPE_WITHDRAW) == SCOPE_WITHDRAW);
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

	public BankCardInfo() {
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

	public String getCustody() {
		return custody;
	}

	public void setCustody(String custody) {
		this.custody = custody;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back by position;
		// a field added or moved here must be added or moved there in the same place.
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
		dest.writeString(card_type);
		dest.writeString(chk_msg);
		dest.writeString(removable);
		dest.writeString(unbind_addr);
		dest.writeString(checkable);
		dest.writeString(type);
		dest.writeString(scope);
		dest.writeString(custody);
		dest.writeString(replace_review_status);
	}

	/**
	 * Android recreates parcelled objects through this static CREATOR, which hands the Parcel to
	 * the protected constructor.
	 */
	public static final Parcelable.Creator<BankCardInfo> CREATOR = new Parcelable.Creator<BankCardInfo>() {
		public BankCardInfo createFromParcel(Parcel in) {
			return new BankCardInfo(in);
		}

		public BankCardInfo[] newArray(int size) {
			return new BankCardInfo[size];
		}
	};

	/**
	 * Reads the strings back in exactly the order writeToParcel wrote them, because a Parcel has
	 * no field names.
	 */
	protected BankCardInfo(Parcel in) {
		acc_id = in.readString();
		acc_name = in.readString();
		acc_nbr = in.readString();
		bank_code = in.readString();
		bank_name = in.readString();
		city_code = in.readString();
		province_name = in.readString();
		city_name = in.readString();
		status = in.readString();
		payment = in.readString();
		identity_no = in.readString();
		tel = in.readString();
		card_type = in.readString();
		chk_msg = in.readString();
		removable = in.readString();
		unbind_addr = in.readString();
		checkable = in.readString();
		type = in.readString();
		scope = in.readString();
		custody = in.readString();
		replace_review_status = in.readString();
	}

	/**
	 * 是否可以修改
	 *
	 */
	public boolean isChangeBankCard() {

		// Requires removable "3", custody "2" and the withdraw bit in scope: for example "3", "2"
		// and scope "3" gives true, while scope "2" gives false. scope is parsed only when the
		// first two tests pass.
		return BANK_CARD_STATUS.CHANGE_NOT_REMOVE.equals(removable) && CARD_TRUSTEESHIP.TRUSTEESHIP_YES.equals(custody)
				&& ((Integer.parseInt(scope) & SCOPE_WITHDRAW) == SCOPE_WITHDRAW);
	}

	/**
	 * 是否可以解绑（用于提现卡)
	 *
	 */
	public boolean isUnBindBankCard() {

		// Requires removable "5", custody "0" (not in custody) and the withdraw bit in scope;
		// scope is parsed only when the first two tests pass.
		return BANK_CARD_STATUS.RELIEVE_CARD.equals(removable) && CARD_TRUSTEESHIP.TRUSTEESHIP_NO.equals(custody)
				&& ((Integer.parseInt(scope) & SCOPE_WITHDRAW) == SCOPE_WITHDRAW);
	}
}
