/*
 * Bundles seven string values and three typed lists (HomeFunctionItem, HomeItemWrapper,
 * HomeFloatingIcon) into one BaseData object. Counts and totals are kept as String, so any
 * arithmetic or comparison must parse them first and handle null or non-numeric text. The
 * accessors only copy references, with no validation or defaults, so a field never set stays null.
 */
package com.welvetor.torrevia.ui.data;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class HomeDataWrapper extends BaseData {
    //新用户专享url
    private String url;

    //当前用户号段
    private String current_group;

    //未读消息数
    private String unreads;

    //是否认证
    private String verified;

    //有效新手标数量
    private String valid_debits;

    //累计用户?
    private String total_customer;

    //累计投资金额
    private String total_amount;

    //个人中心模型
    private List<HomeFunctionItem> account_info;

    //首页推荐项
    private List<HomeItemWrapper> theme;

    //icon
    private List<HomeFloatingIcon> icon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrent_group() {
        return current_group;
    }

    public void setCurrent_group(String current_group) {
        this.current_group = current_group;
    }

    public String getUnreads() {
        return unreads;
    }

    public void setUnreads(String unreads) {
        this.unreads = unreads;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getValid_debits() {
        return valid_debits;
    }

    public void setValid_debits(String valid_debits) {
        this.valid_debits = valid_debits;
    }

    public String getTotal_customer() {
        return total_customer;
    }

    public void setTotal_customer(String total_customer) {
        this.total_customer = total_customer;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen through this
     * object as well; it is null until set.
     */
    public List<HomeFunctionItem> getAccount_info() {
        return account_info;
    }

    public void setAccount_info(List<HomeFunctionItem> account_info) {
        this.account_info = account_info;
    }

    public List<HomeItemWrapper> getTheme() {
        return theme;
    }

    public void setTheme(List<HomeItemWrapper> theme) {
        this.theme = theme;
    }

    public List<HomeFloatingIcon> getIcon() {
        return icon;
    }

    public void setIcon(List<HomeFloatingIcon> icon) {
        this.icon = icon;
    }
}
