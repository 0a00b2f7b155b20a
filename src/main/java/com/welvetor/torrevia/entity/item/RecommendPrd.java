/*
 * Carries one recommended product's id, year_rate, cycle, month_users and prd_url. Every value is
 * held as a String exactly as received, and nothing here validates or converts it.
 */
package com.welvetor.torrevia.entity.item;

import com.welvetor.torrevia.entity.BaseData;

/**
 * 推荐理财dialog
 */
public class RecommendPrd extends BaseData {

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

    /**
     * year_rate is text, not a number, so callers must parse it themselves before any arithmetic
     * or comparison.
     */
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
