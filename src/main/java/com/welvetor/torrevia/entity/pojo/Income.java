/*
 * Collects one income summary: total, pending and profit amounts as strings, a product type, three
 * PrdDesc blocks (notification, renewal tip, banner), and ArrayLists of IncomeInst holdings and
 * QueryCondition filters. All members are stored and returned as given, with no copying or
 * defaults. toString joins every field into one line, delegating to the nested objects' own
 * toString. For the insts list, that is IncomeInst's field-by-field form.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class Income implements Serializable {

    private String total_bonus;
    private String total_capital ;
    private String pre_bonus;
    private String total_profit;
    private String prd_type;
    private PrdDesc notification;
    private PrdDesc renew_tip;
    private PrdDesc banner;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and callers
     * can rely on that concrete type.
     */
    private ArrayList<IncomeInst> insts;
    private ArrayList<QueryCondition> query_conditions;

    public String getTotal_capital() {
        return total_capital;
    }

    public void setTotal_capital(String total_capital) {
        this.total_capital = total_capital;
    }

    public PrdDesc getBanner() {
        return banner;
    }

    public void setBanner(PrdDesc banner) {
        this.banner = banner;
    }

    public PrdDesc getRenew_tip() {
        return renew_tip;
    }

    public void setRenew_tip(PrdDesc renew_tip) {
        this.renew_tip = renew_tip;
    }

    public ArrayList<QueryCondition> getQuery_conditions() {
        return query_conditions;
    }

    public void setQuery_conditions(ArrayList<QueryCondition> query_conditions) {
        this.query_conditions = query_conditions;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }

    public String getPre_bonus() {
        return pre_bonus;
    }

    public void setPre_bonus(String pre_bonus) {
        this.pre_bonus = pre_bonus;
    }

    public ArrayList<IncomeInst> getInsts() {
        return insts;
    }

    public void setInsts(ArrayList<IncomeInst> insts) {
        this.insts = insts;
    }

    public PrdDesc getNotification() {
        return notification;
    }

    public void setNotification(PrdDesc notification) {
        this.notification = notification;
    }
    
    public String getPrd_type() {
    	return prd_type;
    }
    
    public void setPrd_type(String prd_type) {
    	this.prd_type = prd_type;
    }

    @Override
    public String toString() {
        // total_capital is printed last even though it is declared second, so a new field must be
        // added to this string by hand to appear. String concatenation turns a null field into the
        // text null, e.g. total_bonus='null'.
        return "Income{" +
                "total_bonus='" + total_bonus + '\'' +
                ", pre_bonus='" + pre_bonus + '\'' +
                ", total_profit='" + total_profit + '\'' +
                ", prd_type='" + prd_type + '\'' +
                ", notification=" + notification +
                ", renew_tip=" + renew_tip +
                ", banner=" + banner +
                ", insts=" + insts +
                ", query_conditions=" + query_conditions +
                ", total_capital='" + total_capital + '\'' +
                '}';
    }
}
