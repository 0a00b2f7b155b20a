/*
 * Holds a transaction number and an order info string for a payment; both are plain strings kept
 * exactly as set.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * 百度支付
 */
public class BaiduWallet implements Serializable {

    private String tx_no;
    private String orderinfo;

    public String getTx_no() {
        return tx_no;
    }

    public void setTx_no(String tx_no) {
        this.tx_no = tx_no;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }
}
