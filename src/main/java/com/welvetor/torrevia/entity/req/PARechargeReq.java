/*
 * Recharge request carrying a transaction number, order ID, pay token, int member and scene IDs,
 * and a list of PayInfosBean entries. Each entry names an acc_id, pay type, pay channel, amount
 * and an extra-info string map.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PARechargeReq extends ReqObj{
	private String tx_no;		//交易号
	private String order_id;	//充值订单号
	private String pay_token;	//充值支付串
	/**
	 * member_id and scene_id are ints, so an unset value reads as 0, while the string fields read
	 * as null.
	 */
	private int member_id;		//会员id
	private int scene_id;		//场景编号
	/**
	 * The caller's list is stored as given; null, empty and multi-entry lists are all accepted.
	 */
	private List<PayInfosBean> pay_infos;

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getScene_id() {
		return scene_id;
	}

	public void setScene_id(int scene_id) {
		this.scene_id = scene_id;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public List<PayInfosBean> getPay_infos() {
		return pay_infos;
	}

	public void setPay_infos(List<PayInfosBean> pay_infos) {
		this.pay_infos = pay_infos;
	}

	/**
	 * Being static, it needs no outer PARechargeReq instance; it implements Serializable, and its
	 * HashMap field is serializable as well.
	 */
	public static class PayInfosBean implements Serializable {

		/**
		 * pay_type : paychn
		 * pay_chn : bfwallet
		 * amount : 23.00
		 */

		private String acc_id;
		private String pay_type;
		private String pay_chn;
		private String amount;
		/**
		 * Declared as HashMap, not Map, so setExinfo accepts only HashMap instances or subclasses.
		 */
		private HashMap<String, String> exinfo;


		public String getAcc_id() {
			return acc_id;
		}

		public void setAcc_id(String acc_id) {
			this.acc_id = acc_id;
		}
		public String getPay_type() {
			return pay_type;
		}

		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}

		public String getPay_chn() {
			return pay_chn;
		}

		public void setPay_chn(String pay_chn) {
			this.pay_chn = pay_chn;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public HashMap<String, String> getExinfo() {
			return exinfo;
		}

		public void setExinfo(HashMap<String, String> exinfo) {
			this.exinfo = exinfo;
		}
	}
}
