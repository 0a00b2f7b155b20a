/*
 * Fields are public with no accessors, so callers read and write them directly.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class EpayaccReq extends ReqObj {
    public String bank_code;
    public String tel;
    public String amount;
    public String desc;
    public String order_id;
}
