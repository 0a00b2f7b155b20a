/*
 * Holds one log entry for a product instance as nine String fields, such as return_date,
 * return_amount, fee, status and err_msg. Each field has a getter and a setter that read or
 * overwrite it directly.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class PrdInstLog extends BaseData {

    /**
     * Amounts such as return_amount, fee and return_balance stay Strings, and nothing here
     * computes one from the others. For example, return_balance is not derived from return_amount
     * minus fee, so each must be set on its own.
     */
    private String return_date;
    private String err_msg;
    private String return_amount;
    private String flow_num;
    private String op_type;
    private String status_desc;
    /**
     * status and status_desc are independent; setting status does not update status_desc.
     */
    private String status;
    private String fee;
    private String return_balance;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getFlow_num() {
        return flow_num;
    }

    public void setFlow_num(String flow_num) {
        this.flow_num = flow_num;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public String getOp_type() {
        return op_type;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getReturn_balance() {
        return return_balance;
    }

    public void setReturn_balance(String return_balance) {
        this.return_balance = return_balance;
    }
}
