/*
 * Extends ReqObj with an account id, an amount, a city code and a pay token, each a plain string
 * with its own getter and setter.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class WithdrawReq extends ReqObj {

    private String acc_id;

    /**
     * The amount is text, so "10.00" and "10" are different values here; a numeric comparison must
     * parse them first.
     */
    private String amount;

    private String city_code;

    /**
     * The token is kept exactly as set, with no masking.
     */
    private String pay_token;

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public String getPay_token() {
        return pay_token;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }
}
