/*
 * Holds a payment outcome as an int result code, a transaction number and a message, all set by
 * the constructor and each replaceable through its setter.
 */
package com.welvetor.torrevia.model.event;

public class PayResultMessageEvent {

    /**
     * The constructor and setPayResult accept any int, not only these three codes.
     */
    public static final int PAY_RESULT_FAIL = 0;
    public static final int PAY_RESULT_OK = 1;
    public static final int PAY_RESULT_CANCEL = 2;

    private int payResult;
    private String txno;
    private String msg;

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
        // Leaves out txno: result 1 with msg "ok" prints "1 ok", and a null msg prints "1 null".
        return payResult + " " + msg;
    }
}
