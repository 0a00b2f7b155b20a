/*
 * Request body for a charge detail lookup, adding a product instance id and a flow number to
 * ReqObj.
 */
package com.welvetor.torrevia.mvp.model;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class GetChargeDetailReq extends ReqObj {

    /**
     * Both fields are public and also have accessors, so code can write them directly without the
     * setters.
     */
    public String prd_inst_id;

    public String flow_num;

    public String getPrd_inst_id() {
        return prd_inst_id;
    }

    public void setPrd_inst_id(String prd_inst_id) {
        this.prd_inst_id = prd_inst_id;
    }

    public String getFlow_num() {
        return flow_num;
    }

    public void setFlow_num(String flow_num) {
        this.flow_num = flow_num;
    }
}
