/*
 * Bundles three string values onto a ReqObj request, each with a plain getter and setter and no
 * validation.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ReclaimPlanReq extends ReqObj {

    /**
     * The type fields are free-form strings, so any value, including null or an empty string, is
     * stored exactly as given.
     */
    private String return_type;

    private String prd_type;

    private String order_id;

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getPrd_type() {
        return prd_type;
    }

    public void setPrd_type(String prd_type) {
        this.prd_type = prd_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
