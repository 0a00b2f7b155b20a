/*
 * One fuel-card product instance: charge date and status, renewal plan flag, card number, next
 * charge month and amount, remaining return balance, overall status and card type, all as strings.
 * NORMAL, RETURNNING and RETURN_OVER name codes "0", "1" and "2".
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class PetrolInst extends BaseData {
    /**
     * Single-character codes; equals is exact, so "0" and "00" are different strings.
     */
    public static final String NORMAL = "0";
    public static final String RETURNNING = "1";
    public static final String RETURN_OVER = "2";

    private String charge_date;
    private String charge_status;
    private String prd_inst_id;
    /**
     * An unset flag stays null, so compare as "1".equals(charge_plan).
     */
    private String charge_plan;//续充到期状态0未开 1已开

    private String prd_name;
    private String card_no;//卡号
    private String next_date;//下次充值月份
    /**
     * Parse next_amount and return_balance (for instance with BigDecimal) before arithmetic.
     */
    private String next_amount;//下次充值金额
    private String return_balance;//返还余额

    private String status;//00 和 01 可以操作


    /**
     * Codes here are 3 and 4, while gas_type on OrderItem uses 1 and 2, so the two fields cannot
     * be compared directly.
     */
    private String prd_type;  //加油卡类型 3中石油  4 中石化


    public String getPrd_type() {
        return prd_type;
    }

    public void setPrd_type(String prd_type) {
        this.prd_type = prd_type;
    }

    public String getCharge_plan() {
        return charge_plan;
    }

    public void setCharge_plan(String charge_plan) {
        this.charge_plan = charge_plan;
    }

    public String getCharge_date() {
        return charge_date;
    }

    public void setCharge_date(String charge_date) {
        this.charge_date = charge_date;
    }

    public String getCharge_status() {
        return charge_status;
    }

    public void setCharge_status(String charge_status) {
        this.charge_status = charge_status;
    }

    public String getPrd_inst_id() {
        return prd_inst_id;
    }

    public void setPrd_inst_id(String prd_inst_id) {
        this.prd_inst_id = prd_inst_id;
    }

    public String getPrd_name() {
        return prd_name;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getNext_date() {
        return next_date;
    }

    public void setNext_date(String next_date) {
        this.next_date = next_date;
    }

    public String getNext_amount() {
        return next_amount;
    }

    public void setNext_amount(String next_amount) {
        this.next_amount = next_amount;
    }

    public String getReturn_balance() {
        return return_balance;
    }

    public void setReturn_balance(String return_balance) {
        this.return_balance = return_balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
