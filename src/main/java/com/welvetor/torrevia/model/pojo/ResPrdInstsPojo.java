/*
 * Holds one product instance record, parsed from JSON by parseFromJson and usable wherever a
 * HomeItem is expected. All amounts, dates and status stay as strings exactly as received, so any
 * arithmetic or date handling must parse them first.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.HomeItem;
import com.google.gson.Gson;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

public class ResPrdInstsPojo extends BasePojo implements HomeItem{

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old id fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	
	private String prd_inst_id;
	private String prd_name;
	private String card_no;
	private String return_amount;
	private String return_balance;
	private String next_date;
	private String next_amount;
	private String status;
	private String total_amount;
	private String prd_type;
	
	/**
	 * Returns Object, so callers cast to ResPrdInstsPojo. JSON keys must match field names such as
	 * prd_inst_id exactly; unknown keys are ignored and absent ones leave the field null.
	 */
	public static Object parseFromJson(String data){
		Gson gson = new Gson();
		// With a com.renrelor.gson.Gson instance the parse goes through
		// GsonInstrumentation.fromJson, otherwise straight through fromJson; both yield the same
		// type.
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			return gson.fromJson(data, ResPrdInstsPojo.class);
		}
		return GsonInstrumentation.fromJson((com.renrelor.gson.Gson) (Object) gson, data, ResPrdInstsPojo.class);
	}
	public String getPrd_type() {
		return prd_type;
	}
	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public String getNext_amount() {
		return next_amount;
	}
	public void setNext_amount(String next_amount) {
		this.next_amount = next_amount;
	}
	public String getNext_date() {
		return next_date;
	}
	public void setNext_date(String next_date) {
		this.next_date = next_date;
	}
	public String getPrd_inst_id() {
		return prd_inst_id;
	}
	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}
	public String getPrd_name() {
		return prd_name;
	}
	public void setPrd_name(String prd_name) {
		this.prd_name = prd_name;
	}
	public String getReturn_amount() {
		return return_amount;
	}
	public void setReturn_amount(String return_amount) {
		this.return_amount = return_amount;
	}
	public String getReturn_balance() {
		return return_balance;
	}
	public void setReturn_balance(String return_balance) {
		this.return_balance = return_balance;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	
}
