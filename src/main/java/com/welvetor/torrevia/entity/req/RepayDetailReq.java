/*
 * Extends ReqObj with two date strings, an item id and an account id, each exposed through a plain
 * getter and setter.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class RepayDetailReq extends ReqObj {

    /**
     * Dates are kept as raw strings and no format is parsed or checked, so a malformed date passes
     * through unchanged.
     */
    private String repay_date;

    private String detail_date;

    private String item_id;

    /**
     * This field is declared last but its accessors come first; member order has no effect on
     * behaviour.
     */
    private String repay_acc_id;

    public String getRepay_acc_id() {
        return repay_acc_id;
    }

    public void setRepay_acc_id(String repay_acc_id) {
        this.repay_acc_id = repay_acc_id;
    }

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }

    public String getDetail_date() {
        return detail_date;
    }

    public void setDetail_date(String detail_date) {
        this.detail_date = detail_date;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
