/*
 * Mutable request object for binding a card. It adds seven string fields to what ReqObj carries,
 * each with a plain getter and setter and each null until set.
 */
package com.welvetor.torrevia.entity;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class BindCardPromiseRequest extends ReqObj{
    /**
     * Stored exactly as given; this class checks neither format nor length for this or any other
     * field.
     */
    private String card_no;
    private String card_name;
    private String identity;
    private String acc_tel;
    private String seq_code;
    private String chn_id;
    private String sms_code;

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAcc_tel() {
        return acc_tel;
    }

    public void setAcc_tel(String acc_tel) {
        this.acc_tel = acc_tel;
    }

    public String getSeq_code() {
        return seq_code;
    }

    public void setSeq_code(String seq_code) {
        this.seq_code = seq_code;
    }

    public String getChn_id() {
        return chn_id;
    }

    public void setChn_id(String chn_id) {
        this.chn_id = chn_id;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
}
