/*
 * Holds balance data: a Notification object plus four Strings for balance, minimum and maximum
 * withdrawal, and a product id. Each field has a plain getter and setter and starts as null.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * 个人账户管理
 */
public class MyBalanceData implements Serializable {


    /**
     * 轮播
     */
    private Notification notification;

    /**
     * 可用余额
     */
    private String cash_balance;


    /**
     * 最低提现金额
     */
    private String min_amount;

    /**
     * 产品id
     */
    private String prd_id;

    /**
     * 最大提现金额
     */
    private String withdraw_amount;

    /**
     * Nothing here checks that min_amount is no greater than withdraw_amount, or that either value
     * parses as a number. Compare them numerically, because as strings "9" sorts after "10".
     */
    public String getWithdraw_amount() {
        return withdraw_amount;
    }

    public void setWithdraw_amount(String withdraw_amount) {
        this.withdraw_amount = withdraw_amount;
    }

    public String getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
