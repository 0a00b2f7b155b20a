/*
 * Extends ReqObj with a single tx_no value, held in a public field that the getter and setter also
 * read and write.
 */
package com.welvetor.torrevia.module.mvp.model;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class WithdrawDetailReq extends ReqObj {
    public String tx_no;

    public String getTx_no() {
        return tx_no;
    }

    public void setTx_no(String tx_no) {
        this.tx_no = tx_no;
    }
}
