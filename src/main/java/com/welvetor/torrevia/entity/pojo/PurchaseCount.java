/*
 * Holds purchase counts for one product as three strings: its id, a last-day user count and a
 * next-time user count. ProductPojo keeps one in time_pay_users, which is outside its parcel.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class PurchaseCount extends BaseData {

    private String prdid;
    private String lastDayUsers;
    private String nextTimeUsers;

    public String getPrdid() {
        return prdid;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    public String getLastDayUsers() {
        return lastDayUsers;
    }

    public void setLastDayUsers(String lastDayUsers) {
        this.lastDayUsers = lastDayUsers;
    }

    public String getNextTimeUsers() {
        return nextTimeUsers;
    }

    public void setNextTimeUsers(String nextTimeUsers) {
        this.nextTimeUsers = nextTimeUsers;
    }
}
