/*
 * Groups a list of PaymentItem entries under one repay_date, with a title and a remain_num value
 * kept as text. MyLoanCardItem holds a list of these groups as plan_items, so one card nests date
 * groups and each group nests payments.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按日期分类的项目
 * 
 */
public class LoanByDateItem implements Serializable {
    private String title;
    private String remain_num;
    /**
     * The getter hands out this list itself, not a copy, and the value is null until it is set.
     */
    private List<PaymentItem> payment_items;
    private String repay_date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public List<PaymentItem> getPayment_items() {
        return payment_items;
    }

    public void setPayment_items(List<PaymentItem> payment_items) {
        this.payment_items = payment_items;
    }

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }
}
