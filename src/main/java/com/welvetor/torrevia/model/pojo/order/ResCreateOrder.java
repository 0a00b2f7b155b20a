/*
 * Turns a JSON response into an object whose fields Gson fills by matching JSON keys to the exact
 * snake_case field names, so renaming a field stops that key from being read; profit_txt is read
 * as a nested OrderDataExt object and the other fields as strings.
 */
package com.welvetor.torrevia.model.pojo.order;


import com.welvetor.torrevia.entity.pojo.order.OrderDataExt;
import com.google.gson.Gson;
import com.welvetor.torrevia.model.pojo.BasePojo;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

/**
 * 创建订单 返回对象
 * 
 */
public class ResCreateOrder extends BasePojo{

	private static final long serialVersionUID = 1L;
	
	private OrderDataExt profit_txt;
	private String order_id;
	private String bonus;
	private String pay_amount;
	private String tx_no;
	private String success_tips;

    /**
     * Builds a new Gson on each call and returns the parsed object; keys absent from the JSON
     * leave their fields null, and malformed JSON makes Gson throw instead of returning.
     */
    public static ResCreateOrder parseFromJson(final String json) {
        Gson gson = new Gson();
        // The Object casts let Java accept the test and cast against the unrelated
        // com.renrelor.gson.Gson type; only an instance of that type goes through
        // GsonInstrumentation.
        return (ResCreateOrder) (!((Object) gson instanceof com.renrelor.gson.Gson)
                ? gson.fromJson(json, ResCreateOrder.class)
                : GsonInstrumentation.fromJson((com.renrelor.gson.Gson) (Object) gson, json, ResCreateOrder.class));
    }	
	
	public OrderDataExt getProfit_txt() {
		return profit_txt;
	}

	public void setProfit_txt(OrderDataExt profit_txt) {
		this.profit_txt = profit_txt;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	
	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}
	/**
	 * Prints only order_id, bonus and pay_amount, with two spaces between pairs, and a null field
	 * prints as "null": order_id "A1" with no bonus gives "order_id:A1  bonus:null  pay_amount:"
	 * followed by the amount.
	 */
	@Override
	public String toString() {
		return "order_id:" + getOrder_id()
						+ "  bonus:" + getBonus() 
						+ "  pay_amount:" + getPay_amount();
	}

	public String getSuccess_tips() {
		return success_tips;
	}

	public void setSuccess_tips(String success_tips) {
		this.success_tips = success_tips;
	}
	
}
