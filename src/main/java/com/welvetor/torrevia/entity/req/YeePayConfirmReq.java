/*
 * Builds a confirm request whose command tag is fixed by an instance initializer, while four
 * string fields hold the order id, pay token, SMS code and txno set by the caller.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

public class YeePayConfirmReq extends ReqObj {

    /**
     * Pins the serialization id so that adding or removing fields does not change it when the
     * object is serialized.
     */
    private static final long serialVersionUID = -5759227977519593041L;

    private String order_id;

    private String pay_token;

    private String smscode;

    private String txno;

    {
        // Runs on every construction before any constructor body, so each new instance already
        // carries this command without the caller setting it.
        setCmd(HttpTagDispatch.HttpTag.YEEPAY_PAY_CONFIRM);
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public String getPay_token() {
        return pay_token;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    public String getTxno() {
        return txno;
    }

    public void setTxno(String txno) {
        this.txno = txno;
    }
}
