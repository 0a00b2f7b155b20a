/*
 * Represents one row of an order overview: five String fields with accessors, and an equals that
 * identifies items by ord_id alone.
 */
package com.welvetor.torrevia.entity.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 加有宝订单总览订单子项item
 *
 */
public class LoanOrderItem implements Serializable {
    private String prd_name;//产品名称
    private String bonus;//奖励金额
    private String status;//订单状态
    private String ord_id;//订单id
    private String remain_amount;


     public String getPrd_name() {
        return prd_name;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getRemain_amount() {
        return remain_amount;
    }

    public void setRemain_amount(String remain_amount) {
        this.remain_amount = remain_amount;
    }

    /**
     * Two items are equal only when this item's ord_id is non-empty and equals the other item's
     * ord_id. For example, two items with ord_id "A1" but different bonus or status are equal. An
     * item whose ord_id is null or "" equals nothing, not even itself, because TextUtils.isEmpty
     * treats both cases as empty.
     */
    @Override
    public boolean equals(Object object){
        if(object !=null && object instanceof LoanOrderItem){
            LoanOrderItem item = (LoanOrderItem)object;
            if(!TextUtils.isEmpty(this.ord_id)){
                return this.ord_id.equals(item.getOrd_id());
            }
        }

        return false;
    }

}
