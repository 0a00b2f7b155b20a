/*
 * Pairs an account id with a new phone number string on a ReqObj request, each stored unchecked by
 * its setter.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class UpdatePhoneNumReq extends ReqObj {

    private String acc_id;

    /**
     * No format or length check is applied, so any string, including null, is kept.
     */
    private String new_acc_tel;

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public String getNew_acc_tel() {
        return new_acc_tel;
    }

    public void setNew_acc_tel(String new_acc_tel) {
        this.new_acc_tel = new_acc_tel;
    }
}
