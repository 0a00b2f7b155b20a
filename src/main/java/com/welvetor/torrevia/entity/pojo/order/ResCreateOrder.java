/*
 * Result of creating an order: order ID, amounts, a transaction number, the daily amount band and
 * a purchase error code, plus the supported bank cards and extra display data. parseFromJson
 * builds an instance from a JSON string with Gson. toString prints only the ID, bonus and pay
 * amount.
 */
package com.welvetor.torrevia.entity.pojo.order;

import com.google.gson.Gson;
import com.welvetor.torrevia.entity.pojo.BasePojo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Description: 创建交易单返回
 */
@NBSInstrumented
public class ResCreateOrder extends BasePojo {

	/**
	 * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
	 * so adding a field does not by itself break reading older serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private String order_id; // 订单号

	private String bonus; // 收益金额

	private String pay_amount; // 支付金额
	
	private String tx_no; // 平安交易流水号
	
	/**
	 * 0 L=0
	 * (0,20000.00]0< L<=2 万 
	 * (20000.00,100000.00]2万< L<=10 万 
	 * (100000.00,500000.00]10万< L<=50 万 
	 * (500000.00,2000000.00]50万< L<=200 万 
	 * (2000000.00,5000000.00]200万< L<=500万 
	 * (5000000.00,50000000.00]500万< L<=5000万 
	 * (50000000.00,+00]5000万< L
	 */
	private String acc_amount; // 当日账户累计成功申购金额
	/**
	 * 1 金额大于等于阈值， 继续购买金额L 不小于单笔购买金额下限值／账户可用余额，不能成功购买 
	 * 2 账户本次购买后大于单个最大金额限制，请继续购买其他产品 
	 * 3 账户当日累计购买次数已超限，请继续购买其他产品 
	 * 4 账户当日累计成功购买金额已超限，请继续购买其他产品
	 * 5 证券账户异常，请继续购买其他产品 
	 * 6 账户销户，请继续购买其他产品 
	 * 7 账户冻结，请继续购买其他产品
	 */
	private String pay_amount_over_limit; // 购买异常返回码
	
	/**
	 * Each element is a BankCardPayLimit; the list stays null when the JSON carries no
	 * payment_limit.
	 */
	private List<BankCardPayLimit> payment_limit; // 支持的银行卡

	private OrderDataExt profit_txt;

	private String success_tips;
	private String total_amount;
	
	public static ResCreateOrder parseFromJson(String content) {
		// gson is always a Gson, so the negated instanceof test is false and the call always goes
		// through NBSGsonInstrumentation.fromJson with the same gson, content and target class.
		Gson gson = new Gson();
		// 解析经由性能监控插桩
		ResCreateOrder res = (ResCreateOrder) (!(gson instanceof Gson) ? gson.fromJson(content,
				ResCreateOrder.class)
				: NBSGsonInstrumentation.fromJson(gson, content, ResCreateOrder.class));
		return res;
	}

	public String getAcc_amount() {
		return acc_amount;
	}

	public void setAcc_amount(String acc_amount) {
		this.acc_amount = acc_amount;
	}

	public String getPay_amount_over_limit() {
		return pay_amount_over_limit;
	}

	public void setPay_amount_over_limit(String pay_amount_over_limit) {
		this.pay_amount_over_limit = pay_amount_over_limit;
	}

	public List<BankCardPayLimit> getPayment_limit() {
		return payment_limit;
	}

	public void setPayment_limit(List<BankCardPayLimit> payment_limit) {
		this.payment_limit = payment_limit;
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

	@Override
	public String toString() {
		// Other fields are left out; a null field prints as the text null, e.g. order_id:A1
		// bonus:null  pay_amount:10.00.
		return "order_id:" + this.getOrder_id() + "  bonus:" + this.getBonus()
				+ "  pay_amount:" + this.getPay_amount();
	}

	public String getSuccess_tips() {
		return success_tips;
	}

	public void setSuccess_tips(String success_tips) {
		this.success_tips = success_tips;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}



}
