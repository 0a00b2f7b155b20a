/*
 * Carries renewal details for a product: the new product's name and id, an end date, bonus,
 * success and general descriptions, and a default_val string. Fields are plain strings with
 * getters and setters and no checks. success_desc and desc are declared among the methods, but
 * that changes nothing about how they behave.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class RenewPrd extends BaseData {

    private String new_prd_name;
    private String end_date;
    private String bonus_desc;
    private String new_prd_id;
    private String default_val;
    /**
     * The string codes "0" and "1". Nothing in this class compares default_val or any other field
     * against them.
     */
    public static final String UNCHECK_VAL = "0";
    public static final String CHECKED_VAL = "1";


    public String getNew_prd_name() {
        return new_prd_name;
    }

    public void setNew_prd_name(String new_prd_name) {
        this.new_prd_name = new_prd_name;
    }

    public String getDefault_val() {
        return default_val;
    }

    public void setDefault_val(String default_val) {
        this.default_val = default_val;
    }

    private String success_desc;

    public String getSuccess_desc() {
        return success_desc;
    }

    public void setSuccess_desc(String success_desc) {
        this.success_desc = success_desc;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBonus_desc() {
        return bonus_desc;
    }

    public void setBonus_desc(String bonus_desc) {
        this.bonus_desc = bonus_desc;
    }

    public String getNew_prd_id() {
        return new_prd_id;
    }

    public void setNew_prd_id(String new_prd_id) {
        this.new_prd_id = new_prd_id;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
