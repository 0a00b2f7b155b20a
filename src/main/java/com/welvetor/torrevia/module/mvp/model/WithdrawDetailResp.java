/*
 * Holds the details of one withdrawal: the receiving bank and account, a status, three amounts,
 * apply and complete times, a delay status, an error message and an ordered list of StepFlowItem
 * entries. Every value is text, and nothing here relates one field to another. Its layout is close
 * to ChargeDetailResp, with a process_flows list of the same element type. Serializing this object
 * also requires the list elements to be serializable.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;
import java.util.List;

public class WithdrawDetailResp implements Serializable {
    private String withdraw_bank;
    private String withdraw_acc_nbr;
    private String withdraw_acc_name;
    private String status;
    /**
     * withdraw_amount, payment_amount and fee_amount are separate strings. This class never
     * computes one from the others, so whatever fills them decides how they relate.
     */
    private String withdraw_amount;
    private String payment_amount;
    private String fee_amount;
    private String apply_time;
    private String complete_time;
    private String delay_status;
    /**
     * err_msg is independent of status, and no setter here changes one when the other changes.
     */
    private String err_msg;
    /**
     * Holds the steps in list order. It is null until set, and the getter returns the stored list
     * itself.
     */
    private List<StepFlowItem> process_flows;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWithdraw_amount() {
        return withdraw_amount;
    }

    public void setWithdraw_amount(String withdraw_amount) {
        this.withdraw_amount = withdraw_amount;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }

    public String getWithdraw_bank() {
        return withdraw_bank;
    }

    public void setWithdraw_bank(String withdraw_bank) {
        this.withdraw_bank = withdraw_bank;
    }

    public String getWithdraw_acc_nbr() {
        return withdraw_acc_nbr;
    }

    public void setWithdraw_acc_nbr(String withdraw_acc_nbr) {
        this.withdraw_acc_nbr = withdraw_acc_nbr;
    }

    public String getWithdraw_acc_name() {
        return withdraw_acc_name;
    }

    public void setWithdraw_acc_name(String withdraw_acc_name) {
        this.withdraw_acc_name = withdraw_acc_name;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public List<StepFlowItem> getProcess_flows() {
        return process_flows;
    }

    public void setProcess_flows(List<StepFlowItem> process_flows) {
        this.process_flows = process_flows;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getDelay_status() {
        return delay_status;
    }

    public void setDelay_status(String delay_status) {
        this.delay_status = delay_status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
