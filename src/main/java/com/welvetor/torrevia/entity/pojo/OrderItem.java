/*
 * Describes one line of an order (product, quantity, price, totals, card and personal fields) and
 * can be handed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must walk the same eight fields in the same order, because Parcel
 * strings are read back by position, not by name. prd_type, identity_no, tel, name, prd_url and
 * gas_type are not written, so they are null on a copy rebuilt from a parcel.
 */
package com.welvetor.torrevia.entity.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.entity.BaseData;

public class OrderItem extends BaseData implements Parcelable{
	private String prd_id;

	private String prd_type;//产品类型

	private String identity_no;//身份证号

	private String prd_name;// 	prd_name	string	产品名称
	private String num;// 	数量
	private String amount;// 单价
	private String total_amount;// 订单金额
	private String return_times;// 已经还款次数
	private String card_no;// 矿权证号
	private String prd_inst_id;//产品实例Id

	private String tel;//手机号
	private String name;//用户姓名
	private String prd_url;//产品图片
	private String gas_type;// 	string	加油卡类型   1 中石油  2 中石化

	public String getGas_type() {
		return gas_type;
	}

	public void setGas_type(String gas_type) {
		this.gas_type = gas_type;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

	public String getPrd_type() {
		return prd_type;
	}

	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}

	public String getIdentity_no() {
		return identity_no;
	}

	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}

	public String getPrd_name() {
		return prd_name;
	}

	public void setPrd_name(String prd_name) {
		this.prd_name = prd_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getReturn_times() {
		return return_times;
	}

	public void setReturn_times(String return_times) {
		this.return_times = return_times;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getPrd_inst_id() {
		return prd_inst_id;
	}

	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPrd_url() {
		return prd_url;
	}

	public void setPrd_url(String prd_url) {
		this.prd_url = prd_url;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout, prd_name first and prd_id last; adding or moving a
		// write needs the same change in createFromParcel, or every later value lands in the wrong
		// field.
		dest.writeString(prd_name);
		dest.writeString(num);
		dest.writeString(amount);
		dest.writeString(total_amount);
		dest.writeString(return_times);
		dest.writeString(card_no);
		dest.writeString(prd_inst_id);
		dest.writeString(prd_id);
	}

	public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {

		@Override
		public OrderItem createFromParcel(Parcel source) {
			// Builds a fresh item with the no-argument constructor and assigns fields directly in
			// write order; a null string written earlier reads back as null.
			OrderItem item = new OrderItem();
			item.prd_name = source.readString();
			item.num = source.readString();
			item.amount = source.readString();
			item.total_amount = source.readString();
			item.return_times = source.readString();
			item.card_no = source.readString();
			item.prd_inst_id = source.readString();
			item.prd_id = source.readString();
			return item;
		}

		@Override
		public OrderItem[] newArray(int size) {
			// Lets Android allocate typed arrays when unparceling lists of items.
			return new OrderItem[size];
		}
	};

}
