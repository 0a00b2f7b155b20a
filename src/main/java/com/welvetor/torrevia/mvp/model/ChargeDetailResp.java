/*
 * Serializable holder for the detail of one charge: amount, card number, status fields, process
 * message, and creation and completion times. It also carries a list of StepFlowItem entries for
 * the steps of the process. Every scalar is a String, so any parsing or formatting is left to the
 * code that reads these values. Fields stay null until set.
 */
package com.welvetor.torrevia.mvp.model;

import java.io.Serializable;
import java.util.List;

public class ChargeDetailResp implements Serializable {

    private String charge_amount;
    private String card_no;
    /**
     * The accessors keep this spelling, so renaming the field also means renaming
     * getCharge_curent_status, setCharge_curent_status and their callers.
     */
    private String charge_curent_status;
    private String charge_process_msg;
    private String charge_delay_status;
    private String charge_complete_time;
    private String charge_create_time;
    /**
     * Null until set; check it before iterating.
     */
    private List<StepFlowItem> process_flows;

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCharge_curent_status() {
        return charge_curent_status;
    }

    public void setCharge_curent_status(String charge_curent_status) {
        this.charge_curent_status = charge_curent_status;
    }

    public String getCharge_process_msg() {
        return charge_process_msg;
    }

    public void setCharge_process_msg(String charge_process_msg) {
        this.charge_process_msg = charge_process_msg;
    }

    public String getCharge_delay_status() {
        return charge_delay_status;
    }

    public void setCharge_delay_status(String charge_delay_status) {
        this.charge_delay_status = charge_delay_status;
    }

    public String getCharge_complete_time() {
        return charge_complete_time;
    }

    public void setCharge_complete_time(String charge_complete_time) {
        this.charge_complete_time = charge_complete_time;
    }

    public String getCharge_create_time() {
        return charge_create_time;
    }

    public void setCharge_create_time(String charge_create_time) {
        this.charge_create_time = charge_create_time;
    }

    public List<StepFlowItem> getProcess_flows() {
        return process_flows;
    }

    public void setProcess_flows(List<StepFlowItem> process_flows) {
        this.process_flows = process_flows;
    }
}
