/*
 * Holds one product's purchase-page data as plain mutable fields: a ProductPojo, lists of Account,
 * PrdDesc and Debit entries, a single PrdDesc notification, and flag, caption and amount values
 * all kept as Strings. Every getter returns its field as stored, and every setter overwrites it
 * with no checks, defaults or copies. Unset fields therefore read as null, and a returned list is
 * the same object the instance holds.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class PrdInfo extends BaseData {

    /**
     * EXPAND and COLLAPSE are the two values named for the expand field. Because that field is a
     * String, compare with equals, e.g. EXPAND.equals(info.getExpand()), which also stays
     * null-safe when expand was never set.
     */
    public static final String EXPAND = "1";
    public static final String COLLAPSE = "0";

    private ProductPojo prd;
    private List<Account> accs;
    private List<PrdDesc> desc;
    private String desc_title;
    private PrdDesc notification;
    private String buyable;
    private String count_down;
    /**
     * 余额购买支付按钮文案
     */
    private String btn_caption;
    /**
     * 无“支付密码”时显示
     */
    private String set_passwd;

    /**
     * These verification and balance values are Strings. Amounts such as all_amount or
     * cash_balance must be parsed by the caller before any arithmetic, and nothing here checks
     * their format.
     */
    private String bind_verified_card;
    private String verified_type;
    private String verified;
    private String all_amount;
    private String cash_balance;
    private String acc_status;
    /**
     * Coupons are held as Debit items. The list is stored by reference, so changes made through
     * getCoupons() show up in this object.
     */
    private List<Debit> coupons;
    /**
     * expand accepts any String or null; nothing here limits it to EXPAND or COLLAPSE.
     */
    private String expand;
    private String buy_text_tips;

    public String getBind_verified_card() {
        return bind_verified_card;
    }

    public void setBind_verified_card(String bind_verified_card) {
        this.bind_verified_card = bind_verified_card;
    }

    public String getVerified_type() {
        return verified_type;
    }

    public void setVerified_type(String verified_type) {
        this.verified_type = verified_type;
    }

    public String getCount_down() {
        return count_down;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public String getBuyable() {
        return buyable;
    }

    public void setBuyable(String buyable) {
        this.buyable = buyable;
    }

    public String getBtn_caption() {
        return btn_caption;
    }

    public void setBtn_caption(String btn_caption) {
        this.btn_caption = btn_caption;
    }

    public String getSet_passwd() {
        return set_passwd;
    }

    public void setSet_passwd(String set_passwd) {
        this.set_passwd = set_passwd;
    }

    public List<PrdDesc> getDesc() {
        return desc;
    }

    public void setDesc(List<PrdDesc> desc) {
        this.desc = desc;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public void setDesc_title(String desc_title) {
        this.desc_title = desc_title;
    }

    public PrdDesc getNotification() {
        return notification;
    }

    public void setNotification(PrdDesc notification) {
        this.notification = notification;
    }

    public ProductPojo getPrd() {
        return prd;
    }

    public void setPrd(ProductPojo prd) {
        this.prd = prd;
    }

    public List<Account> getAccs() {
        return accs;
    }

    public void setAccs(List<Account> accs) {
        this.accs = accs;
    }

    public List<Debit> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Debit> coupons) {
        this.coupons = coupons;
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

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getBuy_text_tips() {
        return buy_text_tips;
    }

    public void setBuy_text_tips(String buy_text_tips) {
        this.buy_text_tips = buy_text_tips;
    }
}
