/*
 * Holds petrol card figures as Strings: the total charged, the remaining limit and the number of
 * unbound cards.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class MyPetrolInfo extends BaseData {
    private String total_charge;// 接口成功累计加油
    private String left_charge;// 接口成功剩余额度
    private String unbinds;// 未绑定加油卡数量

    public String getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(String total_charge) {
        this.total_charge = total_charge;
    }

    public String getLeft_charge() {
        return left_charge;
    }

    public void setLeft_charge(String left_charge) {
        this.left_charge = left_charge;
    }

    /**
     * unbinds is a count stored as text, so parse it before comparing it with zero, and expect
     * null if it was never set.
     */
    public String getUnbinds() {
        return unbinds;
    }

    public void setUnbinds(String unbinds) {
        this.unbinds = unbinds;
    }

}
