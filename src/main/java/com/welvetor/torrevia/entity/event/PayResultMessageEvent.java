/*
 * Value object for a payment outcome: an int code, a transaction number and a message, each
 * changeable through setters.
 */
package com.welvetor.torrevia.entity.event;

public class PayResultMessageEvent {
    /**
     * Codes for payResult; the constructor accepts any int, so these are not enforced.
     */
    public static final int PAY_RESULT_OK = 1;
    public static final int PAY_RESULT_CANCEL = 2;
    public static final int PAY_RESULT_FAIL = 0;

    private int payResult;
    private String msg;
    private String txno;

    /**
     * Argument order is code, txno, msg, which differs from the field order.
     */
    public PayResultMessageEvent(int payResult, String txno, String msg) {
        this.payResult = payResult;
        this.txno = txno;
        this.msg = msg;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTxno() {
        return txno;
    }

    public void setTxno(String txno) {
        this.txno = txno;
    }

    @Override
    public String toString() {
        // Prints only the code and the message, e.g. "1 done"; txno is left out.
        return payResult + " " + msg;
    }
}
