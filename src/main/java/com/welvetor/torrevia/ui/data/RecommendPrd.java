/*
 * Holds five string values for one product entry as a BaseData with plain accessors. year_rate,
 * cycle and month_users stay as text, so callers must parse them and handle null when a field is
 * unset.
 */
package com.welvetor.torrevia.ui.data;

import com.welvetor.torrevia.entity.BaseData;

public class RecommendPrd extends BaseData{
    private String prd_id;
    private String year_rate;
    private String cycle;
    private String month_users;
    private String prd_url;

    public String getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public String getYear_rate() {
        return year_rate;
    }

    public void setYear_rate(String year_rate) {
        this.year_rate = year_rate;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getMonth_users() {
        return month_users;
    }

    public void setMonth_users(String month_users) {
        this.month_users = month_users;
    }

    public String getPrd_url() {
        return prd_url;
    }

    public void setPrd_url(String prd_url) {
        this.prd_url = prd_url;
    }
}
