/*
 * Carries the single bank code returned by a bank code lookup, stored unparsed and unchecked.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import com.welvetor.torrevia.entity.BaseData;

/**
 * Description: 平安获取银行代码返回实体
 */
public class PABankRes extends BaseData {
	
	private String bank_code;
	
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

}
