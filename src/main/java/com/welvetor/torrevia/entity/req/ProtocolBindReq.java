/*
 * Carries four string values for a request on top of ReqObj, each set and read through its own
 * getter and setter, with no logic of its own.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ProtocolBindReq extends ReqObj {

    /**
     * Every field starts null and nothing here checks or converts values, so callers must set each
     * field they need before the object is used.
     */
    private String scene_id;

    private String tx_no;

    private String cfm_key;

    private String cfm_data;

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getTx_no() {
        return tx_no;
    }

    public void setTx_no(String tx_no) {
        this.tx_no = tx_no;
    }

    public String getCfm_key() {
        return cfm_key;
    }

    public void setCfm_key(String cfm_key) {
        this.cfm_key = cfm_key;
    }

    public String getCfm_data() {
        return cfm_data;
    }

    public void setCfm_data(String cfm_data) {
        this.cfm_data = cfm_data;
    }
}
