/*
 * Exposes five public string fields on ReqObj with no accessors, so callers read and write them
 * directly.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 银行卡分账接口
 * 
 */
public class EpayaccReq extends ReqObj{
	
	public String order_id;
	public String amount;
	public String bank_code;
	public String tel;
	public String desc;

}
