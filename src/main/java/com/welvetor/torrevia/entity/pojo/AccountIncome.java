/*
 * Total income view: an unfinished amount string plus AccountFlow logs. Serializing it also
 * requires AccountFlow and the list to be serializable.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

//账户总收益
public class AccountIncome implements Serializable {

    private String unfinished;

    private List<AccountFlow> logs;

    public String getUnfinished() {
        return unfinished;
    }

    public void setUnfinished(String unfinished) {
        this.unfinished = unfinished;
    }

    public List<AccountFlow> getLogs() {
        return logs;
    }

    public void setLogs(List<AccountFlow> logs) {
        this.logs = logs;
    }

}
