/*
 * Holds one repayment record as plain string fields plus a list of StepFlowItem steps, with
 * getters and setters and no logic of its own. The field names are the snake_case keys a
 * name-based JSON mapper would bind to, so renaming a field changes which key fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.module.mvp.model.StepFlowItem;

import java.util.List;

public class RepayDetailItem extends BaseData {
    /**
     * The amount and dates stay raw text, and nothing here parses or validates them, so formatting
     * and arithmetic are up to callers.
     */
    private String repay_amount;
    private String repay_date;
    private String bank_name;
    private String acc_nbr;
    private String bank_code;
    private String detail_date;
    private String status;

    public String getAcc_nbr() {
        return acc_nbr;
    }

    public void setAcc_nbr(String acc_nbr) {
        this.acc_nbr = acc_nbr;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }

    public String getRepay_amount() {
        return repay_amount;
    }

    public void setRepay_amount(String repay_amount) {
        this.repay_amount = repay_amount;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    /**
     * This field is declared after the accessors above but belongs to the same record. It stays
     * null until set, so callers should check it before iterating.
     */
    private List<StepFlowItem> process_flows;

    public List<StepFlowItem> getProcess_flows() {
        return process_flows;
    }

    public void setProcess_flows(List<StepFlowItem> process_flows) {
        this.process_flows = process_flows;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getDetail_date() {
        return detail_date;
    }

    public void setDetail_date(String detail_date) {
        this.detail_date = detail_date;
    }

}
