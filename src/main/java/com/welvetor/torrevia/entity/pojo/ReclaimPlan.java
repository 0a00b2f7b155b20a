/*
 * Holds a repayment plan: a list of ReclaimPlanItem rows plus a title, a remaining-count text and
 * a total amount, all kept as strings. Getters return the stored values as they are, so the list
 * is null until setRepay_plan is called.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class ReclaimPlan extends BaseData {

    private List<ReclaimPlanItem> repay_plan;
    private String repay_title;
    private String remain_num_txt;
    private String sum_amount;

    public String getSum_amount() {
        return sum_amount;
    }

    public void setSum_amount(String sum_amount) {
        this.sum_amount = sum_amount;
    }

    public String getRemain_num_txt() {
        return remain_num_txt;
    }

    public void setRemain_num_txt(String remain_num_txt) {
        this.remain_num_txt = remain_num_txt;
    }

    public String getRepay_title() {
        return repay_title;
    }

    public void setRepay_title(String repay_title) {
        this.repay_title = repay_title;
    }

    public List<ReclaimPlanItem> getRepay_plan() {
        return repay_plan;
    }

    public void setRepay_plan(List<ReclaimPlanItem> repay_plan) {
        this.repay_plan = repay_plan;
    }
}
