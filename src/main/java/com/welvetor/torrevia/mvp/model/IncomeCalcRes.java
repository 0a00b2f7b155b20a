/*
 * Result of an income calculation: a monthly amount and a total bonus as strings, plus a table of
 * CalcReturnPlanItem values. The table is one head item and a list of value items of the same
 * type.
 */
package com.welvetor.torrevia.mvp.model;


import com.welvetor.torrevia.module.mvp.model.CalcReturnPlanItem;
import java.io.Serializable;
import java.util.List;

public class IncomeCalcRes implements Serializable {

    private String month_amount;

    private String total_bonus;

    /**
     * A single item of the same type as the rows in col_value.
     */
    private CalcReturnPlanItem col_head;

    /**
     * Null until set; check it before iterating.
     */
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
