/*
 * Holds one coupon record, with every value kept as a string, and lets it travel between Android
 * components either as a Parcelable or through Java serialization. writeToParcel and CREATOR form
 * a matched pair: one writes the fields in a fixed order and the other reads them back in that
 * same order into a fresh instance through the setters. Identity rests on coupon_id, which equals
 * and hashCode both use when it is non-empty. The status and type constants define the string
 * codes these fields carry, but the class itself compares against none of them.
 */
package com.welvetor.torrevia.entity.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Debit implements Parcelable, Serializable {

    private String coupon_id;
    private String coupon_name;
    private String expired_time;
    private String coupon_amount;
    private String coupon_desc;
    private String fit_type;
    private String fit_prds;
    /**
     * 0:正常
     * 1:被其他用户使用
     * 2.已使用
     * 3.已过期
     * 4.交易金额无法达到门槛暂时不可用
     * 5.未激活
     */
    public static final String STATUS_NORMAL = "0";
    public static final String STATUS_USE_BY_ANOTHER = "1";
    public static final String STATUS_USED = "2";
    public static final String STATUS_EXPIRED = "3";
    public static final String STATUS_INVALID = "4";
    public static final String STATUS_INACTIVATED = "5";
    private String status;
    private String url;
    /**
     * Parceled with writeMap and rebuilt with readHashMap, so any other Map implementation set
     * here comes back as a HashMap after a round trip through a Parcel.
     */
    private Map<String,String> ord_amt_lmt; //多个始发币种对应多个金额限制
    private String coupon_type; //券的本质类型
    private String max_amount;
    private String rate_cycle;
    private String deduct_type;
    private String deduct_amt;

    /**
     * 0:通用
     * 1:放心取
     * 2:理财
     */
    public static final String TYPE_UNIVERSAL = "0";
    public static final String TYPE_GAS = "1";
    public static final String TYPE_FIN = "2";
    public static final String TYPE_SPECIAL = "3";
    
    private String discount_value;//折扣值(百分比时0-100%时 展示值)

    public String getDeduct_type() {
        return deduct_type;
    }

    public void setDeduct_type(String deduct_type) {
        this.deduct_type = deduct_type;
    }

    public String getDeduct_amt() {
        return deduct_amt;
    }

    public void setDeduct_amt(String deduct_amt) {
        this.deduct_amt = deduct_amt;
    }
    
    public String getDiscount_value() {
    	return discount_value;
    }
    
    public void setDiscount_value(String discount_value) {
    	this.discount_value = discount_value;
    }

    /**
     * A null or empty coupon_type is replaced with "4" and stored back into the field, so the
     * first read changes the object. That code equals TYPE_COUPON_DISCOUNT. writeToParcel writes
     * the raw field, so an instance parceled before this getter ran carries the empty value
     * across, and it is defaulted again only when read on the other side.
     */
    public String getCoupon_type() {
        if(TextUtils.isEmpty(coupon_type)){
            coupon_type = "4";
        }
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public String getRate_cycle() {
        return rate_cycle;
    }

    public void setRate_cycle(String rate_cycle) {
        this.rate_cycle = rate_cycle;
    }

    public Map<String, String> getOrd_amt_lmt() {
        return ord_amt_lmt;
    }

    public void setOrd_amt_lmt(Map<String, String> ord_amt_lmt) {
        this.ord_amt_lmt = ord_amt_lmt;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    public String getFit_type() {
        return fit_type;
    }

    public void setFit_type(String fit_type) {
        this.fit_type = fit_type;
    }

    public String getFit_prds() {
        return fit_prds;
    }

    public void setFit_prds(String fit_prds) {
        this.fit_prds = fit_prds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * 性质：币种无关总次数优惠券 周期性循环不限次数的优惠券
     */
    public static final String TYPE_COUPON_NORMAL = "1";//始发币种优惠券
    public static final String TYPE_COUPON_RATE = "2";//收益率加息券 仅公共的快赎
    public static final String TYPE_COUPON_ADD_BONUS = "3";//币种无关优惠券
    public static final String TYPE_COUPON_DISCOUNT = "4";//账户费折扣优惠券 定期购买手续费用
    public static final String TYPE_RATE_DISCOUNT = "5";//费率折扣优惠券 公共的快赎
    
    private String total_count; //总次数 0为不限次数
    private String remain_count; //总优惠券剩余可用次数
    private String period; //循环周期, 单位：天 0为不循环
    private String period_remain_count; //周期内优惠券可用次数

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getRemain_count() {
        return remain_count;
    }

    public void setRemain_count(String remain_count) {
        this.remain_count = remain_count;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod_remain_count() {
        return period_remain_count;
    }

    public void setPeriod_remain_count(String period_remain_count) {
        this.period_remain_count = period_remain_count;
    }

    @Override
    public boolean equals(Object o) {
        // With a non-empty coupon_id and a Debit argument, equality is decided by id alone. Two
        // objects with different names or amounts but id "A1" are equal, so List.contains or a
        // HashSet treat them as duplicates. When this id is empty, the check falls back to object
        // identity, so two id-less copies are equal only if they are the same instance.
        if(!TextUtils.isEmpty(coupon_id) && o instanceof Debit){
            return this.coupon_id.equals(((Debit)o).getCoupon_id());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Follows equals: a non-empty id gives the id's String hash, so equal coupons hash alike
        // in a HashMap or HashSet. Without an id it uses the identity hash, which matches the
        // identity fallback in equals.
        if(!TextUtils.isEmpty(coupon_id)){
            return coupon_id.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel needs special handling such as a file
        // descriptor.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with createFromParcel, which reads the values back
        // one-for-one. Adding, removing or moving a field on only one side shifts every later
        // value into the wrong field.
        dest.writeString(coupon_id);
        dest.writeString(coupon_name);
        dest.writeString(expired_time);
        dest.writeString(coupon_amount);
        dest.writeString(coupon_desc);
        dest.writeString(fit_type);
        dest.writeString(fit_prds);
        dest.writeString(status);
        dest.writeString(url);
        dest.writeMap(ord_amt_lmt);
        dest.writeString(coupon_type);
        dest.writeString(max_amount);
        dest.writeString(rate_cycle);
        dest.writeString(deduct_type);
        dest.writeString(deduct_amt);
        dest.writeString(total_count);
        dest.writeString(remain_count);
        dest.writeString(period);
        dest.writeString(period_remain_count);
        dest.writeString(discount_value);
    }
    /**
     * Android looks up this public static CREATOR field to rebuild Debit objects. It fills a new
     * instance through the setters in exactly the order writeToParcel used.
     */
    public static final Creator<Debit> CREATOR = new Creator<Debit>() {
        @Override
        public Debit createFromParcel(Parcel source) {
            Debit info = new Debit();
            info.setCoupon_id(source.readString());
            info.setCoupon_name(source.readString());
            info.setExpired_time(source.readString());
            info.setCoupon_amount(source.readString());
            info.setCoupon_desc(source.readString());
            info.setFit_type(source.readString());
            info.setFit_prds(source.readString());
            info.setStatus(source.readString());
            info.setUrl(source.readString());
            // Uses the class loader of HashMap, which is enough for the String keys and values
            // written from ord_amt_lmt, and always yields a HashMap.
            info.setOrd_amt_lmt(source.readHashMap(HashMap.class.getClassLoader()));
            info.setCoupon_type((source.readString()));
            info.setMax_amount(source.readString());
            info.setRate_cycle((source.readString()));
            info.setDeduct_type(source.readString());
            info.setDeduct_amt(source.readString());
            info.setTotal_count(source.readString());
            info.setRemain_count(source.readString());
            info.setPeriod(source.readString());
            info.setPeriod_remain_count(source.readString());
            info.setDiscount_value(source.readString());
            return info;
        }

        @Override
        public Debit[] newArray(int size) {
            return new Debit[size];
        }
    };
}
