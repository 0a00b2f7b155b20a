/*
 * Carries three text values for a request, amount, prd_id and return_type, on top of whatever
 * ReqObj already holds. Each value is kept as a String, so no parsing, range check or rounding
 * happens in this class.
 */
package com.welvetor.torrevia.module.mvp.model;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class CalcReqObj extends ReqObj {
    private String amount;
    private String prd_id;
    private String return_type;

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
