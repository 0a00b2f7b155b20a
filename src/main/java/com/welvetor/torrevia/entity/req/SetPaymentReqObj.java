/*
 * Holds an account id, a payment value and a pay token for a ReqObj request, plus two string code
 * constants.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class SetPaymentReqObj extends ReqObj {

    /**
     * The codes are Strings, not numbers, so compare them with equals rather than ==.
     */
    public static final String USE_TO_PAY = "1";

    public static final String USE_TO_OTHER = "2";

    private String acc_id;

    private String payment;

    /**
     * The token is stored as given; the class neither clears nor masks it.
     */
    private String pay_token;

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPay_token() {
        return pay_token;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }
}
