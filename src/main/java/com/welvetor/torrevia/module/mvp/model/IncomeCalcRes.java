/*
 * Holds a calculation result: two text totals plus a table made of one header item, col_head, and
 * a list of row items, col_value. Both parts are typed CalcReturnPlanItem, so the header and each
 * row share one shape. All values are stored as given, and nothing is computed here.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 测算
 * 
 */
public class IncomeCalcRes implements Serializable {

    /**
     * 月工资
     */
    private String month_amount;
    /**
     * 总收益
     */
    private String total_bonus;
    /**
     * It has the same type as each col_value element, so a change to CalcReturnPlanItem changes
     * the header and the rows together.
     */
    private CalcReturnPlanItem col_head;
    private List<CalcReturnPlanItem> col_value;

    public String getMonth_amount() {
        return month_amount;
    }

    public void setMonth_amount(String month_amount) {
        this.month_amount = month_amount;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }

    public CalcReturnPlanItem getCol_head() {
        return col_head;
    }

    public void setCol_head(CalcReturnPlanItem col_head) {
        this.col_head = col_head;
    }

    public List<CalcReturnPlanItem> getCol_value() {
        return col_value;
    }

    public void setCol_value(List<CalcReturnPlanItem> col_value) {
        this.col_value = col_value;
    }
}
