/*
 * Carries a position and a product ID as raw strings on top of what ReqObj supplies, with plain
 * accessors and no validation.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class AppConfigReq extends ReqObj{
	private String pos;			//位置
	private String prd_id;		//产品ID

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

	
}
