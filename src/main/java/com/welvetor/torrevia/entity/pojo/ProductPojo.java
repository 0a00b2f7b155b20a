/*
 * Holds one product record as text fields and offers derived views of the name, a check on type
 * codes, and a way to flatten the record into an Android Parcel and rebuild it. Every field is a
 * String except the nested PurchaseCount and the bonus list, so numbers and flags stay as text,
 * and the code constants below are compared with equals. writeToParcel and
 * CREATOR.createFromParcel must visit the same fields in the same order, because a Parcel stores
 * strings with no names. Only some of the fields travel through the parcel. The nested
 * BonusListEntity holds one row of a bonus table as four strings.
 */
package com.welvetor.torrevia.entity.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

/**
 * Declares no constructor, so the implicit public no-argument one exists, and createFromParcel
 * relies on it to start each rebuilt object with every field null.
 */
public class ProductPojo extends BaseData implements Parcelable {

    private String amount;
    private String left;
    private String max;
    private String prd_id;
    private String return_amount;
    private String return_times;
    private String charge_amount;
    private String authorized;
    /**
     * May hold a \r\n line break. Read it raw through getPrd_nameOriginal, or in shaped form
     * through getPrd_name or getPrdName.
     */
    private String prd_name;
    private String prd_desc;
    private String limit;
    private String prd_url;
    /**
     * Compared against PRD_TYPE_GAS by both name getters, so changing this value changes what they
     * return for the same stored name.
     */
    private String prd_type;
    private String hot;
    private String prd_intro;
    private String bonus_date;
    private String gas_type;
    private String tips;
    private String min_amount;
    private String year_bonus_rate;
    private String bonus_cycle;
    private String bonus_cycle_desc;
    private String discount;
    /**
     * Not written to the parcel, unlike discount just above it, so a product rebuilt by CREATOR
     * has this as null.
     */
    private String discount_name;
    private String charge_times;
    private String highlight_txt;
    private String highlight_bkg;
    private String bonus_rate;
    private String expire_date;
    private String prd_intro_url;
    private String secure_desc;
    private String secure_desc_url;
    private String selling_point;
    private String extra_desc;
    private String return_type_desc;
    /**
     * Not written to the parcel, so it comes back null after a round trip.
     */
    private String invoiced_desc;
    private String year_bonus_desc;
    private String bonus_cycle_min;

    private String cycle_unit;

    private String protocol_url;

    /**
     * Kept as text and, like buy_text_tips, not written to the parcel.
     */
    private String buyable;
    private String buy_text_tips;

    private String return_date; // 回款日期
    private String prd_asset_type; // 资产类型

    /**
     * Placed above its field, which is declared further down; field order in the class body does
     * not matter to Java.
     */
    public String getMake_order_url() {
        return make_order_url;
    }

    public void setMake_order_url(String make_order_url) {
        this.make_order_url = make_order_url;
    }

    private String begin_limit_txt;

    /**
     * Not written to the parcel, so a product rebuilt by CREATOR has no order URL.
     */
    private String make_order_url;

    public PurchaseCount getTime_pay_users() {
        return time_pay_users;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public void setTime_pay_users(PurchaseCount time_pay_users) {
        this.time_pay_users = time_pay_users;
    }

    public String getOnsaletime() {
        return onsaletime;
    }

    public void setOnsaletime(String onsaletime) {
        this.onsaletime = onsaletime;
    }

    /**
     * Not part of the parcel; it is null after createFromParcel.
     */
    private String onsaletime;

    /**
     * Holds a string code. RETURN_TYPE_ALL through RETURN_TYPE_LADDER_INCOME are the codes
     * declared beside it, but nothing in this class compares them.
     */
    private String return_type;
    /**
     * The three special_discount fields and invoiced are outside the parcel, so all four are null
     * after a round trip.
     */
    private String special_discount;
    private String special_discount_name;
    private String special_discount_amount;
    private String invoiced;

    /**
     * A nested object rather than a string. Neither it nor bonus_list is written to the parcel, so
     * both come back null after createFromParcel.
     */
    private PurchaseCount time_pay_users;

    private String def_amount;
    private String month_users;
    /**
     * One BonusListEntity per row. The getter returns this list reference as stored, or null if it
     * was never set.
     */
    private List<BonusListEntity> bonus_list;

    /**
     * Not written to the parcel.
     */
    private String prd_title;

    /**
     * Codes for prd_type. PRD_TYPE_GAS is the only one this class checks itself, in getPrd_name
     * and getPrdName.
     */
    public static final String PRD_TYPE_GAS = "1";
    public static final String PRD_TYPE_FINANCE = "2";
    public static final String PRD_TYPE_MIX = "0";

    public static final String PRD_LIMIT = "1";
    public static final String PRD_NO_LIMIT = "0";

    public static final String GAS_TYPE_SIN = "0";
    public static final String GAS_TYPE_PETRO = "1";

    public static final String RETURN_TYPE_ALL = "1";
    public static final String RETURN_TYPE_NEW = "2";
    public static final String RETURN_TYPE_BONUS_FIRST = "3";
    public static final String RETURN_TYPE_LADDER_INCOME = "4";

    public static final String CYCLE_UNIT_MONTH = "1"; // Month
    public static final String CYCLE_UNIT_DAY = "2"; // DAY

    /**
     * These two codes are the pair tested by prdTypeIsCharge.
     */
    public static final String PRD_TYPE_CHANGE = "19";
    public static final String PRD_TYPE_BALANCE = "22";

    /**
     * Static, so it can classify a raw type code without a product. It calls equals on the
     * constants, so a null prdType returns false instead of throwing. For example, "22" or "19"
     * gives true and "1" gives false.
     */
    public static boolean prdTypeIsCharge(String prdType) {
        return PRD_TYPE_BALANCE.equals(prdType) || PRD_TYPE_CHANGE.equals(prdType);
    }
    public static final String PRD_TYPE_FREE_MALL = "15";
    public static final String PRD_TYPE_LOAN_REPAYMENT = "12";

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getSpecial_discount() {
        return special_discount;
    }

    public void setSpecial_discount(String special_discount) {
        this.special_discount = special_discount;
    }

    public String getSpecial_discount_name() {
        return special_discount_name;
    }

    public void setSpecial_discount_name(String special_discount_name) {
        this.special_discount_name = special_discount_name;
    }

    public String getSpecial_discount_amount() {
        return special_discount_amount;
    }

    public void setSpecial_discount_amount(String special_discount_amount) {
        this.special_discount_amount = special_discount_amount;
    }

    public String getInvoiced() {
        return invoiced;
    }

    public void setInvoiced(String invoiced) {
        this.invoiced = invoiced;
    }

    public String getGas_type() {
        return gas_type;
    }

    public void setGas_type(String gas_type) {
        this.gas_type = gas_type;
    }

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }

    public String getPrd_desc() {
        return prd_desc;
    }

    public void setPrd_desc(String prd_desc) {
        this.prd_desc = prd_desc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public String getReturn_times() {
        return return_times;
    }

    public void setReturn_times(String return_times) {
        this.return_times = return_times;
    }

    public String getAuthorized() {
        return authorized;
    }

    public void setAuthorized(String authorized) {
        this.authorized = authorized;
    }

    /**
     * For gas products (prd_type "1") this keeps only the text before the first \r\n. Other types,
     * and gas names without that break, come back unchanged and untrimmed. For example, "A\r\nB"
     * gives "A".
     */
    public String getPrd_name() {
        if (PRD_TYPE_GAS.equals(prd_type)) {
            // indexOf gives -1 when the break is absent, and the check below then falls through to
            // the full name.
            int tmpIndex = prd_name.indexOf("\r\n");
            if (tmpIndex != -1) {
                return prd_name.substring(0, tmpIndex);
            }
        }

        return prd_name;
    }

    /**
     * Returns the stored name untouched and skips the gas-type truncation done by getPrd_name.
     */
    public String getPrd_nameOriginal() {
        return prd_name;
    }

    /**
     * Unlike getPrd_name, this keeps the text after the break, so a gas name "A\r\nB" becomes "A
     * B" with no trimming. Every other case goes to the else branch and is trimmed, including a
     * gas name with no break: " A " becomes "A".
     */
    public String getPrdName(){
        // 加油类产品名称中的换行替换为空格
        if(PRD_TYPE_GAS.equals(prd_type) && prd_name.contains("\r\n"))
            return prd_name.replace("\r\n", " ");
        else
            return prd_name.trim();
    }

    /**
     * Stores the name as given. Any truncation, joining or trimming happens only when it is read.
     */
    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public String getPrd_title() {
        return prd_title;
    }

    public void setPrd_title(String prd_title) {
        this.prd_title = prd_title;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getPrd_url() {
        return prd_url;
    }

    public void setPrd_url(String prd_url) {
        this.prd_url = prd_url;
    }

    public String getPrd_type() {
        return prd_type;
    }

    public void setPrd_type(String prd_type) {
        this.prd_type = prd_type;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPrd_intro() {
        return prd_intro;
    }

    public void setPrd_intro(String prd_intro) {
        this.prd_intro = prd_intro;
    }

    public String getBonus_date() {
        return bonus_date;
    }

    public void setBonus_date(String bonus_date) {
        this.bonus_date = bonus_date;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getDef_amount() {
        return def_amount;
    }

    public void setDef_amount(String def_amount) {
        this.def_amount = def_amount;
    }

    public String getYear_bonus_rate() {
        return year_bonus_rate;
    }

    public void setYear_bonus_rate(String year_bonus_rate) {
        this.year_bonus_rate = year_bonus_rate;
    }

    public String getBonus_cycle_desc() {
        return bonus_cycle_desc;
    }

    public void setBonus_cycle_desc(String bonus_cycle_desc) {
        this.bonus_cycle_desc = bonus_cycle_desc;
    }

    public String getBonus_cycle() {
        return bonus_cycle;
    }

    public void setBonus_cycle(String bonus_cycle) {
        this.bonus_cycle = bonus_cycle;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount_name() {
        return discount_name;
    }

    public void setDiscount_name(String discount_name) {
        this.discount_name = discount_name;
    }

    public String getCharge_times() {
        return charge_times;
    }

    public void setCharge_times(String charge_times) {
        this.charge_times = charge_times;
    }

    public String getHighlight_txt() {
        return highlight_txt;
    }

    public void setHighlight_txt(String highlight_txt) {
        this.highlight_txt = highlight_txt;
    }

    public String getHighlight_bkg() {
        return highlight_bkg;
    }

    public void setHighlight_bkg(String highlight_bkg) {
        this.highlight_bkg = highlight_bkg;
    }

    public String getBonus_rate() {
        return bonus_rate;
    }

    public void setBonus_rate(String bonus_rate) {
        this.bonus_rate = bonus_rate;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getPrd_intro_url() {
        return prd_intro_url;
    }

    public void setPrd_intro_url(String prd_intro_url) {
        this.prd_intro_url = prd_intro_url;
    }

    public String getSecure_desc() {
        return secure_desc;
    }

    public void setSecure_desc(String secure_desc) {
        this.secure_desc = secure_desc;
    }

    public String getSecure_desc_url() {
        return secure_desc_url;
    }

    public void setSecure_desc_url(String secure_desc_url) {
        this.secure_desc_url = secure_desc_url;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getExtra_desc() {
        return extra_desc;
    }

    public void setExtra_desc(String extra_desc) {
        this.extra_desc = extra_desc;
    }

    public String getMonth_users() {
        return month_users;
    }

    public void setMonth_users(String month_users) {
        this.month_users = month_users;
    }

    public String getReturn_type_desc() {
        return return_type_desc;
    }

    public void setReturn_type_desc(String return_type_desc) {
        this.return_type_desc = return_type_desc;
    }

    public String getInvoiced_desc() {
        return invoiced_desc;
    }

    public void setInvoiced_desc(String invoiced_desc) {
        this.invoiced_desc = invoiced_desc;
    }

    public String getYear_bonus_desc() {
        return year_bonus_desc;
    }

    public void setYear_bonus_desc(String year_bonus_desc) {
        this.year_bonus_desc = year_bonus_desc;
    }

    public String getBonus_cycle_min() {
        return bonus_cycle_min;
    }

    public void setBonus_cycle_min(String bonus_cycle_min) {
        this.bonus_cycle_min = bonus_cycle_min;
    }

    public String getCycle_unit() {
        return cycle_unit;
    }

    public void setCycle_unit(String cycle_unit) {
        this.cycle_unit = cycle_unit;
    }


    public String getProtocol_url() {
        return protocol_url;
    }

    public void setProtocol_url(String protocol_url) {
        this.protocol_url = protocol_url;
    }

    public String getBuyable() {
        return buyable;
    }

    public void setBuyable(String buyable) {
        this.buyable = buyable;
    }

    public String getBuy_text_tips() {
        return buy_text_tips;
    }

    public void setBuy_text_tips(String buy_text_tips) {
        this.buy_text_tips = buy_text_tips;
    }


    public String getPrd_asset_type() {
        return prd_asset_type;
    }

    public void setPrd_asset_type(String prd_asset_type) {
        this.prd_asset_type = prd_asset_type;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors that would need a
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires a public static field with exactly this name. Android looks
     * it up by name to rebuild a ProductPojo from a Parcel.
     */
    public static final Parcelable.Creator<ProductPojo> CREATOR = new Creator<ProductPojo>() {
        @Override
        public ProductPojo createFromParcel(Parcel source) {
            // Every field of this class not read below stays null here: discount_name,
            // invoiced_desc, buyable, buy_text_tips, return_date, make_order_url, onsaletime,
            // return_type, the special discounts, invoiced, time_pay_users, def_amount,
            // month_users, bonus_list and prd_title.
            ProductPojo product = new ProductPojo();
            // Reads in exactly the order writeToParcel writes. If one read is moved, every value
            // after it lands in the wrong field, with no error, since all of them are strings.
            product.amount = source.readString();
            product.left = source.readString();
            product.max = source.readString();
            product.prd_id = source.readString();
            product.return_amount = source.readString();
            product.return_times = source.readString();
            product.charge_amount = source.readString();
            product.authorized = source.readString();
            product.prd_name = source.readString();
            product.prd_desc = source.readString();
            product.limit = source.readString();
            product.prd_url = source.readString();
            product.prd_type = source.readString();
            product.hot = source.readString();
            product.prd_intro = source.readString();
            product.bonus_date = source.readString();
            product.gas_type = source.readString();
            product.tips = source.readString();
            product.min_amount = source.readString();
            product.year_bonus_rate = source.readString();
            product.bonus_cycle = source.readString();
            product.bonus_cycle_desc = source.readString();
            product.discount = source.readString();
            product.charge_times = source.readString();
            product.highlight_txt = source.readString();
            product.highlight_bkg = source.readString();
            product.bonus_rate = source.readString();
            product.expire_date = source.readString();
            product.prd_intro_url = source.readString();
            product.secure_desc = source.readString();
            product.secure_desc_url = source.readString();
            product.selling_point = source.readString();
            product.extra_desc = source.readString();
            product.return_type_desc = source.readString();

            // Follows straight after return_type_desc, exactly as in writeToParcel, where nothing
            // is written between those two fields.
            product.year_bonus_desc = source.readString();
            product.bonus_cycle_min = source.readString();
            product.cycle_unit = source.readString();
            product.protocol_url = source.readString();
            product.prd_asset_type = source.readString();
            // The last read must match the last write. Any new parcelled field goes at the same
            // position in both methods.
            product.begin_limit_txt = source.readString();

            return product;
        }

        // Returns an array of nulls of the requested size, which is what the Creator contract asks
        // for when a parcel holds an array of products.
        @Override
        public ProductPojo[] newArray(int size) {
            return new ProductPojo[size];
        }
    };

    /**
     * Writes 40 strings, one per parcelled field, in the order createFromParcel reads them, and
     * ignores flags. writeString accepts null, and readString gives it back as null on the other
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(left);
        dest.writeString(max);
        dest.writeString(prd_id);
        dest.writeString(return_amount);
        dest.writeString(return_times);
        dest.writeString(charge_amount);
        dest.writeString(authorized);
        dest.writeString(prd_name);
        dest.writeString(prd_desc);
        dest.writeString(limit);
        dest.writeString(prd_url);
        dest.writeString(prd_type);
        dest.writeString(hot);
        dest.writeString(prd_intro);
        dest.writeString(bonus_date);
        dest.writeString(gas_type);
        dest.writeString(tips);
        dest.writeString(min_amount);
        dest.writeString(year_bonus_rate);
        dest.writeString(bonus_cycle);
        dest.writeString(bonus_cycle_desc);
        dest.writeString(discount);
        dest.writeString(charge_times);
        dest.writeString(highlight_txt);
        dest.writeString(highlight_bkg);
        dest.writeString(bonus_rate);
        dest.writeString(expire_date);
        dest.writeString(prd_intro_url);
        dest.writeString(secure_desc);
        dest.writeString(secure_desc_url);
        dest.writeString(selling_point);
        dest.writeString(extra_desc);
        dest.writeString(return_type_desc);

        // Continues after return_type_desc in the same order as the read side.
        dest.writeString(year_bonus_desc);
        dest.writeString(bonus_cycle_min);
        dest.writeString(cycle_unit);
        dest.writeString(protocol_url);
        dest.writeString(prd_asset_type);
        dest.writeString(begin_limit_txt);
    }

    public List<BonusListEntity> getBonus_list() {
        return bonus_list;
    }

    public void setBonus_list(List<BonusListEntity> bonus_list) {
        this.bonus_list = bonus_list;
    }
    public String getBegin_limit_txt() {
        return begin_limit_txt;
    }

    public void setBegin_limit_txt(String begin_limit_txt) {
        this.begin_limit_txt = begin_limit_txt;
    }

    /**
     * Static nested, so it can be created without a ProductPojo. It is not Parcelable, and the
     * list holding it is left out of the parcel.
     */
    public static class BonusListEntity {
        private String bonus;
        private String cycle_num;
        private String days;
        private String year_bonus;

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getCycle_num() {
            return cycle_num;
        }

        public void setCycle_num(String cycle_num) {
            this.cycle_num = cycle_num;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getYear_bonus() {
            return year_bonus;
        }

        public void setYear_bonus(String year_bonus) {
            this.year_bonus = year_bonus;
        }
    }
}
