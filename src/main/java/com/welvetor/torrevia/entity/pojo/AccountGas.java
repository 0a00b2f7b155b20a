/*
 * Gas balance: a total_balance string plus its AccountFlow logs. Java serialization also needs
 * AccountFlow and the list to be serializable.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

//气分余额
public class AccountGas implements Serializable {

    private String total_balance;

    private List<AccountFlow> logs;

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }

    public List<AccountFlow> getLogs() {
        return logs;
    }

    public void setLogs(List<AccountFlow> logs) {
        this.logs = logs;
    }
}
