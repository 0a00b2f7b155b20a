/*
 * Balance view: cash_balance, a list of AccountFlow log entries, a notice, and the filter options.
 * Because it is Serializable, Java serialization succeeds only if its PrdDesc, AccountFlow and
 * BalanceFilter values and the list instances are serializable too.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

//小石球余额
public class AccountBalance implements Serializable{

    private String cash_balance;

    private List<AccountFlow> logs;

    /**
     * 余额公告
     */
    private PrdDesc notification;

    /**
     * 筛选条件
     */
    private List<BalanceFilter> fliters;

    public PrdDesc getNotification() {
        return notification;
    }

    public void setNotification(PrdDesc notification) {
        this.notification = notification;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public List<AccountFlow> getLogs() {
        return logs;
    }

    public void setLogs(List<AccountFlow> logs) {
        this.logs = logs;
    }

    public List<BalanceFilter> getFliters() {
        return fliters;
    }

    public void setFliters(List<BalanceFilter> fliters) {
        this.fliters = fliters;
    }
}
