/*
 * Extends ReqObj with two text values, prd_inst_id and flow_num. Each is reachable directly as a
 * public field and also through a getter and setter that read and write that same field.
 */
package com.welvetor.torrevia.module.mvp.model;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class GetChargeDetailReq extends ReqObj {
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
