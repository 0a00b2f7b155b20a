/*
 * Data holder for one benefit or income card. It holds headline texts and amounts, a cash balance
 * with its description and link, bonus figures, reminder and empty-state texts, and a list of
 * recommended products. Every amount and flag is a string exactly as received, so formatting and
 * numeric parsing happen in callers. The class only stores and returns values.
 */
package com.welvetor.torrevia.entity.item;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class BenefitItem extends BaseData {
    private String title;
    private String total_txt;
    /**
     * Amounts stay strings, so a value like "1,000.00" passes through untouched and any arithmetic
     * needs explicit parsing.
     */
    private String total_amount;
    private String detail_txt;
    private String detail_amount;
    private String tips;
    private String url;
    private String icon;
    /**
     * The balance, its description and its link are set independently; nothing ties a null balance
     * to a null link.
     */
    private String cash_balance;
    private String cash_balance_desc;
    private String cash_balance_url;
    /**
     * Kept as a string flag; getIsbought returns it raw, so callers compare text rather than a
     * boolean.
     */
    private String isbought;
    private String last_day_bonus;
    private String total_bonus;
    private String remind_desc;
    /**
     * Stored separately from remind_desc, with no fallback from one to the other.
     */
    private String no_info_desc;
    /**
     * Null until set; getCommend_prd returns this same list reference, so changes made through it
     * alter this object.
     */
    private List<RecommendPrd> commend_prd;
    private String total_amount_desc;

    public String getIsbought() {
        return isbought;
    }

    public void setIsbought(String isbought) {
        this.isbought = isbought;
    }

    public String getTotal_amount_desc() {
        return total_amount_desc;
    }

    public void setTotal_amount_desc(String total_amount_desc) {
        this.total_amount_desc = total_amount_desc;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public String getCash_balance_desc() {
        return cash_balance_desc;
    }

    public void setCash_balance_desc(String cash_balance_desc) {
        this.cash_balance_desc = cash_balance_desc;
    }

    public String getCash_balance_url() {
        return cash_balance_url;
    }

    public void setCash_balance_url(String cash_balance_url) {
        this.cash_balance_url = cash_balance_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLast_day_bonus() {
        return last_day_bonus;
    }

    public void setLast_day_bonus(String last_day_bonus) {
        this.last_day_bonus = last_day_bonus;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }

    public String getRemind_desc() {
        return remind_desc;
    }

    public void setRemind_desc(String remind_desc) {
        this.remind_desc = remind_desc;
    }

    public String getNo_info_desc() {
        return no_info_desc;
    }

    public void setNo_info_desc(String no_info_desc) {
        this.no_info_desc = no_info_desc;
    }

    public List<RecommendPrd> getCommend_prd() {
        return commend_prd;
    }

    /**
     * Stores the caller's list by reference without copying; passing null clears it.
     */
    public void setCommend_prd(List<RecommendPrd> commend_prd) {
        this.commend_prd = commend_prd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_txt() {
        return total_txt;
    }

    public void setTotal_txt(String total_txt) {
        this.total_txt = total_txt;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getDetail_txt() {
        return detail_txt;
    }

    public void setDetail_txt(String detail_txt) {
        this.detail_txt = detail_txt;
    }

    public String getDetail_amount() {
        return detail_amount;
    }

    public void setDetail_amount(String detail_amount) {
        this.detail_amount = detail_amount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url is independent of cash_balance_url; each setter writes only its own field.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
