/*
 * Holds two bonus amounts, total and expected, as Strings that their getters return unchanged, so
 * an unset value comes back null and numbers must be parsed before use.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class MyFinanceInfo extends BaseData {
    private String total_bonus;// 接口成功累计收益
    private String pre_bonus;// 接口成功预计收益
    
    public String getPre_bonus() {
        return pre_bonus;
    }

    public void setPre_bonus(String pre_bonus) {
        this.pre_bonus = pre_bonus;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }


}
