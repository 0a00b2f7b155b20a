/*
 * Request body for a withdrawal detail lookup; WithdrawDetailBiz fills tx_no and sets the command.
 */
package com.welvetor.torrevia.mvp.model;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class WithdrawDetailReq extends ReqObj {
    /**
     * Public as well as having accessors, so the setter can be bypassed.
     */
    public String tx_no;

    public String getTx_no() {
        return tx_no;
    }

    public void setTx_no(String tx_no) {
        this.tx_no = tx_no;
    }
}
