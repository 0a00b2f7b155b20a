/*
 * Adds an amount and an order id, both as unchecked strings, to a ReqObj request.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * 提交支付结果 req
 */
public class TransferPayConfirmReq extends ReqObj {

    /**
     * The amount stays textual, so any conversion to a number has to happen in the caller.
     */
    private String amount;

    private String ord_id;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }
}
