/*
 * Carries an order overview: a list of LoanOrderItem rows, a PrdDesc notification and two summary
 * strings, each with a plain getter and setter.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 加有宝订单总览数据
 *
 */
public class LoanRecord implements Serializable{
    private String total_amount;//订单总数
    /**
     * getRecords returns this same list reference, not a copy. It is null until setRecords runs,
     * so callers that iterate it need a null check first.
     */
    private List<LoanOrderItem> records;//订单list
    private PrdDesc notification;
    private String total_bonus;//总奖励

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }

    public PrdDesc getNotification() {
        return notification;
    }

    public void setNotification(PrdDesc notification) {
        this.notification = notification;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public List<LoanOrderItem> getRecords() {
        return records;
    }

    public void setRecords(List<LoanOrderItem> records) {
        this.records = records;
    }
}
