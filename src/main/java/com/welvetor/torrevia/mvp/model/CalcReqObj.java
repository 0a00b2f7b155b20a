/*
 * Request body for an income calculation: a product id, an amount and a return type on top of the
 * ReqObj fields, all kept as strings for the caller to set.
 */
package com.welvetor.torrevia.mvp.model;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class CalcReqObj extends ReqObj {

    private String prd_id;

    private String amount;

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    /**
     * The field sits below its accessors, but declaration order has no effect here.
     */
    private String return_type;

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
