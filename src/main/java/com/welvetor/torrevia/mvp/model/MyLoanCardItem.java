/*
 * One repayment account card: the bank code and name, the account number, and totals for
 * remaining, repaid and bonus amounts. Its plan_items list holds LoanByDateItem groups, each with
 * its own PaymentItem list, so the data nests as card, then date group, then payment.
 */
package com.welvetor.torrevia.mvp.model;

import java.io.Serializable;
import java.util.List;

public class MyLoanCardItem implements Serializable {

    /**
     * The same name is the first parameter of NoaPayPresenter.pay and obtainSmsCode.
     */
    private String repay_acc_id;

    private String bank_code;
    private String bank_name;
    private String acc_nbr;

    /**
     * The three totals are strings that this class neither parses nor checks against one another.
     */
    private String total_remain;
    private String total_repaid;
    private String total_bonus;

    /**
     * Null until set; check it before iterating.
     */
    private List<LoanByDateItem> plan_items;

    public String getRepay_acc_id() {
        return repay_acc_id;
    }

    public void setRepay_acc_id(String repay_acc_id) {
        this.repay_acc_id = repay_acc_id;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAcc_nbr() {
        return acc_nbr;
    }

    public void setAcc_nbr(String acc_nbr) {
        this.acc_nbr = acc_nbr;
    }

    public String getTotal_remain() {
        return total_remain;
    }

    public void setTotal_remain(String total_remain) {
        this.total_remain = total_remain;
    }

    public String getTotal_repaid() {
        return total_repaid;
    }

    public void setTotal_repaid(String total_repaid) {
        this.total_repaid = total_repaid;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }

    public List<LoanByDateItem> getPlan_items() {
        return plan_items;
    }

    public void setPlan_items(List<LoanByDateItem> plan_items) {
        this.plan_items = plan_items;
    }
}
