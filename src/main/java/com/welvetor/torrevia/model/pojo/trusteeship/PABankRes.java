/*
 * Holds one string, bank_code, on top of BaseData, stored and returned exactly as set.
 */
package com.welvetor.torrevia.model.pojo.trusteeship;

import com.welvetor.torrevia.model.BaseData;

/**
 * 获取所有平安银行列表 返回对象
 * 
 */
public class PABankRes extends BaseData{

	
	private String bank_code;

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	
	

}
