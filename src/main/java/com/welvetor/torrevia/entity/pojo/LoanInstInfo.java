/*
 * Holds the details of one record as plain String fields plus three nested objects: a RenewCoupon,
 * a list of ExpireOperationList and an ExtraItem. Each field has a getter and a setter. Amounts,
 * rates, counts and dates are all kept as Strings, so callers do any parsing or formatting. Apart
 * from the accessors, the only behavior is toString. The public constants give the "0" and "1"
 * string values named for the auto-renew and renew states. The class inherits whatever BaseData
 * defines.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

/**
 * 加有宝产品详情BEAN
 *
 */
public class LoanInstInfo extends BaseData {
    /**
     * Pinned serialVersionUID: when instances are serialized, changing this value makes earlier
     * serialized forms fail to read back with an InvalidClassException.
     */
    private static final long serialVersionUID = 1626702753503683057L;

    /**
     * Field names are in snake_case and match their accessor names. Renaming a field changes the
     * name seen by Java serialization and by any reflection-based mapping, so a field and its
     * accessors should be renamed together.
     */
    private String ord_id;
    private String prd_name;
    private String prd_url;
    private String pay_amount;
    private String acc_amount;
    private String coupon_amount;
    private String create_time;
    private String remain_num;



    private String month_amt;
    private String repay_day;
    private String total_repay_amount;
    private String capital;
    private String bonus;
    private String repay_acc;
    private String auto_renew;
    /**
     * renew_coupon, renew_list and extra_item are the only fields that are not Strings. They stay
     * null until their setters run.
     */
    private RenewCoupon renew_coupon;

    private List<ExpireOperationList> renew_list;

    private ExtraItem extra_item;
    /**
     * These constants are Strings, not ints, so compare auto_renew against them with equals. Using
     * == on strings compares references and can give false for equal values built at run time.
     */
    public final static String AUTO_RENEW_TURN_ON = "1";
    public final static String AUTO_RENEW_TURN_OFF = "0";

    /**
     * This pair holds the same "0" and "1" strings as the auto-renew pair. Nothing in this class
     * compares a field against either pair.
     */
    public final static String RENEW_UNACTIVATED = "0"; //未开通 或者未授权续投
    public final static String RENEW_ACTIVATED = "1"; //开通（TO 自动续投or可申请）

    private String status;//状态标记器
    /**
     * 基准利率
     */
    private String now_year_rate;
    /**
     * 到期时间
     */
    private String end_date;

    /**
     * 总奖励
     */
    private String total_bonus;

    private String redeem_url;

    private String renew;

    /**
     * status_desc and redeem_url are the two fields left out of toString, so neither appears when
     * this object is logged or printed.
     */
    private String status_desc;

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getRedeem_url() {
        return redeem_url;
    }

    public void setRedeem_url(String redeem_url) {
        this.redeem_url = redeem_url;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }

    /**
     * end_date, like create_time, is a plain String with no date parsing. Its format and time zone
     * are whatever the setter was given.
     */
    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getNow_year_rate() {
        return now_year_rate;
    }

    public void setNow_year_rate(String now_year_rate) {
        this.now_year_rate = now_year_rate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrd_url() {
        return prd_url;
    }

    public void setPrd_url(String prd_url) {
        this.prd_url = prd_url;
    }

    public String getAcc_amount() {
        return acc_amount;
    }

    public void setAcc_amount(String acc_amount) {
        this.acc_amount = acc_amount;
    }

    @Override
    public String toString() {
        // Builds one line that lists every field except redeem_url and status_desc. String fields
        // are quoted and nested objects use their own toString. Unset fields print as null; for
        // example, an empty object starts with LoanInstInfo{ord_id='null', ...
        return "LoanInstInfo{" +
                "ord_id='" + ord_id + '\'' +
                ", prd_name='" + prd_name + '\'' +
                ", prd_url='" + prd_url + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", acc_amount='" + acc_amount + '\'' +
                ", coupon_amount='" + coupon_amount + '\'' +
                ", create_time='" + create_time + '\'' +
                ", remain_num='" + remain_num + '\'' +
                ", month_amt='" + month_amt + '\'' +
                ", repay_day='" + repay_day + '\'' +
                ", total_repay_amount='" + total_repay_amount + '\'' +
                ", capital='" + capital + '\'' +
                ", bonus='" + bonus + '\'' +
                ", repay_acc='" + repay_acc + '\'' +
                ", auto_renew='" + auto_renew + '\'' +
                ", renew_coupon=" + renew_coupon +
                ", renew_list=" + renew_list +
                ", extra_item=" + extra_item +
                ", renew='" + renew + '\'' +
                ", now_year_rate='" + now_year_rate + '\'' +
                ", end_date='" + end_date + '\'' +
                ", total_bonus='" + total_bonus + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public String getRenew() {
        return renew;
    }

    public void setRenew(String renew) {
        this.renew = renew;
    }

    public String getAuto_renew() {
        return auto_renew;
    }

    public void setAuto_renew(String auto_renew) {
        this.auto_renew = auto_renew;
    }

    public RenewCoupon getRenew_coupon() {
        return renew_coupon;
    }

    public void setRenew_coupon(RenewCoupon renew_coupon) {
        this.renew_coupon = renew_coupon;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     * The value is null until setRenew_list runs.
     */
    public List<ExpireOperationList> getRenew_list() {
        return renew_list;
    }

    public void setRenew_list(List<ExpireOperationList> renew_list) {
        this.renew_list = renew_list;
    }

    public ExtraItem getExtra_item() {
        return extra_item;
    }

    public void setExtra_item(ExtraItem extra_item) {
        this.extra_item = extra_item;
    }

    public String getRepay_acc() {
        return repay_acc;
    }

    public void setRepay_acc(String repay_acc) {
        this.repay_acc = repay_acc;
    }



    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getPrd_name() {
        return prd_name;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public String getMonth_amt() {
        return month_amt;
    }

    public void setMonth_amt(String month_amt) {
        this.month_amt = month_amt;
    }

    public String getRepay_day() {
        return repay_day;
    }

    public void setRepay_day(String repay_day) {
        this.repay_day = repay_day;
    }

    public String getTotal_repay_amount() {
        return total_repay_amount;
    }

    public void setTotal_repay_amount(String total_repay_amount) {
        this.total_repay_amount = total_repay_amount;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
