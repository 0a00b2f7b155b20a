/*
 * One dated group in a repayment plan: a title, the repay date, a remaining count, and the
 * PaymentItem entries for that group. MyLoanCardItem holds a list of these.
 */
package com.welvetor.torrevia.mvp.model;

import java.io.Serializable;
import java.util.List;

public class LoanByDateItem implements Serializable {

    private String title;

    private String repay_date;

    /**
     * Kept as a String, so parse it before doing any arithmetic with it.
     */
    private String remain_num;
    
    /**
     * Null until set; check it before iterating.
     */
    private List<PaymentItem> payment_items;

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
