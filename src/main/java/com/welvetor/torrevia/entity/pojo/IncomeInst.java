/*
 * Describes one held product instance: amounts, end date, status and its description, days left,
 * renewal flags, return type, order id and redemption text, all as strings for Java serialization.
 * The accessors store and return raw values without defaults. toString lists every field for
 * logging, and Income's toString relies on it when printing its insts list. equals identifies an
 * instance solely by prd_inst_id, which lets collections match holdings across separately loaded
 * lists.
 */
package com.welvetor.torrevia.entity.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class IncomeInst implements Serializable {

    private String prd_inst_id;
    private String prd_name;
    private String capital;
    private String bonus;
    private String end_date;
    private String status;
    private String status_desc;
    private String days_to_end;
    private String isrenew;
    private String renew_able;
    private String return_type;
    private String ord_id;
    private String redemption_desc;

    public String getRedemption_desc() {
        return redemption_desc;
    }

    public void setRedemption_desc(String redemption_desc) {
        this.redemption_desc = redemption_desc;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order. A null value prints as the text null inside the
        // quotes, e.g. capital='null'.
        return "IncomeInst{" +
                "prd_inst_id='" + prd_inst_id + '\'' +
                ", prd_name='" + prd_name + '\'' +
                ", capital='" + capital + '\'' +
                ", bonus='" + bonus + '\'' +
                ", end_date='" + end_date + '\'' +
                ", status='" + status + '\'' +
                ", status_desc='" + status_desc + '\'' +
                ", days_to_end='" + days_to_end + '\'' +
                ", isrenew='" + isrenew + '\'' +
                ", renew_able='" + renew_able + '\'' +
                ", return_type='" + return_type + '\'' +
                ", ord_id='" + ord_id + '\'' +
                ", redemption_desc='" + redemption_desc + '\'' +
                '}';
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getRenew_able() {
        return renew_able;
    }

    public void setRenew_able(String renew_able) {
        this.renew_able = renew_able;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getIsrenew() {
        return isrenew;
    }

    public void setIsrenew(String isrenew) {
        this.isrenew = isrenew;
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

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDays_to_end() {
        return days_to_end;
    }

    public void setDays_to_end(String days_to_end) {
        this.days_to_end = days_to_end;
    }

    @Override
    public boolean equals(Object o) {
        // Two holdings are equal only when this prd_inst_id is non-empty and equals the other's
        // id. Same id with different amounts still counts as equal. When this id is null or empty,
        // the method returns false for every argument, including the same instance, so such
        // entries are never found by List.contains or indexOf.
        if(o != null && o instanceof IncomeInst){
            IncomeInst inst = (IncomeInst) o;
            if(!TextUtils.isEmpty(prd_inst_id)){
                return prd_inst_id.equals(inst.getPrd_inst_id());
            }
        }
        return false;
    }
}
