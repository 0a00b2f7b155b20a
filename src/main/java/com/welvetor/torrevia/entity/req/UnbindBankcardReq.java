/*
 * Stores a card number, an account id and an SMS code as strings on a ReqObj request, with plain
 * accessors and no validation.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class UnbindBankcardReq extends ReqObj {

    /**
     * Values are stored as passed; the class neither trims nor masks the card number.
     */
    private String card_no;

    private String acc_id;

    private String sms_code;

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}
