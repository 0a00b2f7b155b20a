/*
 * Product-list response for the fuel product: verification level, combined and cash balances,
 * account status, plus product, coupon and account lists and a notice. It repeats several
 * PackageRes fields, but here the Debit list is named coupons where PackageRes has debits.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

/**
 * 加油宝产品列表
 */
public class PetrolPrdWrapper extends BaseData {
    /**
     * Same three verified levels as PackageRes; an unset field stays null.
     */
    private String verified;// string 是否实名认证 0-未认证 1-已认证 2-已认证+设置过交易密码
    /**
     * Both balances are strings, so parse them before adding or comparing; joining strings would
     * concatenate digits.
     */
    private String all_amount;// 	string 优惠券+现金账户
    private String cash_balance;// 	string 现金账户余额
    /**
     * Same "1"/"2" codes as PackageRes.ACC_STATUS_NORMAL and ACC_STATUS_FREEZE, which can be used
     * for comparison here.
     */
    private String acc_status;//账户状态 电商(红包券包) 现金账户状态 不可提现 判断 1 正常 可提现 2 冻结 不可提现


    private List<ProductPojo> prds;
    private List<Debit> coupons;//优惠券类型
    private PrdDesc notification;// 注意事项


    private List<Account> accs;

    public PrdDesc getNotification() {
        return notification;
    }

    public void setNotification(PrdDesc notification) {
        this.notification = notification;
    }

    public List<Debit> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Debit> coupons) {
        this.coupons = coupons;
    }

    public List<ProductPojo> getPrds() {
        return prds;
    }

    public void setPrds(List<ProductPojo> prds) {
        this.prds = prds;
    }

    public List<Account> getAccs() {
        return accs;
    }

    public void setAccs(List<Account> accs) {
        this.accs = accs;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getAll_amount() {
        return all_amount;
    }

    public void setAll_amount(String all_amount) {
        this.all_amount = all_amount;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public String getAcc_status() {
        return acc_status;
    }

    public void setAcc_status(String acc_status) {
        this.acc_status = acc_status;
    }
}
