/*
 * Holds an account id and an amount as plain strings on a ReqObj request, with one getter and one
 * setter per field.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class RechargeReq extends ReqObj {

    private String pay_acc_id;

    /**
     * The amount is a String, so no numeric parsing or range check happens here.
     */
    private String amount;

    public String getPay_acc_id() {
        return pay_acc_id;
    }

    public void setPay_acc_id(String pay_acc_id) {
        this.pay_acc_id = pay_acc_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
