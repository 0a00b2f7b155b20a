/*
 * Bank card payment request whose first seven fields are public and also have accessors, so
 * callers may set them either way. check_type and chn_id are reachable only through getters and
 * setters. Nothing here validates or converts values.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * 银行卡支付请求实体
 */
public class BankPayReq extends ReqObj{

    /**
     * pay_token through card_tel are public, so a direct field write skips the setters; both
     * routes change the same value.
     */
    public String pay_token;

    public String acc_id;

    public String order_id;

    public String prd_desc;

    /**
     * Amount is a plain string; no parsing or range check happens in this class.
     */
    public String amount;

    public String card_no;

    public String card_tel;

    /**
     * The note names values 1 and 0, but the field accepts any string and stays null until set.
     */
    private String check_type;//校验验证码的类型 1验证码；0无需验证码

    private String chn_id;//支付渠道

    public String getPay_token() {
        return pay_token;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPrd_desc() {
        return prd_desc;
    }

    public void setPrd_desc(String prd_desc) {
        this.prd_desc = prd_desc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_tel() {
        return card_tel;
    }

    public void setCard_tel(String card_tel) {
        this.card_tel = card_tel;
    }

    public String getCheck_type() {
        return check_type;
    }

    public void setCheck_type(String check_type) {
        this.check_type = check_type;
    }

    public String getChn_id() {
        return chn_id;
    }

    public void setChn_id(String chn_id) {
        this.chn_id = chn_id;
    }
}
