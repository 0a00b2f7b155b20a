/*
 * Plain BaseData holder for the change-card description: product id, minimum amount, account
 * limit, balance, withdrawal day and tips. No accessor validates or converts anything.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

/***
 * @ClassName: ChangeRechargeDescRes
 * @Description: 变更银行卡描述
 *
 */
public class ChangeRechargeDescRes extends BaseData {
    private String prd_id;
    /**
     * Amounts and limits stay strings exactly as set, so callers parse them before any arithmetic
     * or comparison.
     */
    private String min_amount;
    private String account_lmt;
    private String balance;
    private String withdraw_day;
    private String tips;

    public String getWithdraw_day() {
        return withdraw_day;
    }

    public void setWithdraw_day(String withdraw_day) {
        this.withdraw_day = withdraw_day;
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

    public String getAccount_lmt() {
        return account_lmt;
    }

    public void setAccount_lmt(String account_lmt) {
        this.account_lmt = account_lmt;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
