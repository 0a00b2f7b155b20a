/*
 * Holds the data for an oil-card recharge screen: a notification bean, a balance and three
 * flag-like Strings, and three lists. The lists hold charge information, cards (as Account
 * objects) and products. The static nested beans define the notification and list-element shapes;
 * their fields are all Strings except amount_list, and they have plain accessors. Nothing here
 * validates or parses values, or links entries across the lists, so matching a product's gas_type
 * to a charge entry is left to callers. Neither this class nor its nested classes implement
 * Serializable, so they cannot be passed where a Serializable is required.
 */
package com.welvetor.torrevia.entity.pojo;

import java.util.List;

public class OilCardRechargeEntity {

    /**
     * Uses this class's own NotificationBean, not the Notification type used in MyBalanceData, so
     * it holds exactly txt, icon and url.
     */
    private NotificationBean notification;
    private String cash_balance;
    /**
     * verified, acc_status and set_passwd are flag-like Strings, but this class gives them no
     * fixed values or meaning. Compare them with equals, and allow for null when a field was never
     * set.
     */
    private String verified;
    private String acc_status;
    private String set_passwd;





    /**
     * All three lists start as null, and their setters store the caller's reference unchanged. An
     * absent list therefore stays null rather than empty, so check for null before iterating.
     */
    private List<ChargeInfoListBean> charge_info_list;
    private List<Account> oil_card_list;
    private List<PrdsBean> prds;

    /**
     * Every getter and setter in this class passes its value through unchanged, with no trimming,
     * defaulting or copying.
     */
    public String getAcc_status() {
        return acc_status;
    }

    public void setAcc_status(String acc_status) {
        this.acc_status = acc_status;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public NotificationBean getNotification() {
        return notification;
    }

    public void setNotification(NotificationBean notification) {
        this.notification = notification;
    }

    public String getSet_passwd() {
        return set_passwd;
    }

    public void setSet_passwd(String set_passwd) {
        this.set_passwd = set_passwd;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }


    /**
     * Returns the stored list itself, so adding or removing entries through the returned list
     * alters this object.
     */
    public List<ChargeInfoListBean> getCharge_info_list() {
        return charge_info_list;
    }

    public void setCharge_info_list(List<ChargeInfoListBean> charge_info_list) {
        this.charge_info_list = charge_info_list;
    }

    public List<Account> getOil_card_list() {
        return oil_card_list;
    }

    public void setOil_card_list(List<Account> oil_card_list) {
        this.oil_card_list = oil_card_list;
    }

    public List<PrdsBean> getPrds() {
        return prds;
    }

    public void setPrds(List<PrdsBean> prds) {
        this.prds = prds;
    }

    /**
     * Declared static so it can be created without an enclosing OilCardRechargeEntity, which lets
     * code that builds beans through a no-argument constructor create it directly. A non-static
     * inner class would need an outer instance.
     */
    public static class NotificationBean {
        private String txt;
        private String icon;
        private String url;



        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }



    /**
     * One charge-information entry: descriptive strings, a gas_type and amount_list. amount_list
     * is the only List among the nested beans' fields.
     */
    public static class ChargeInfoListBean {
        private String end_time_desc;
        private String maintenance_tips;
        private String gas_type;
        /**
         * Nothing in this class requires amount_hot to match any entry of amount_list, so callers
         * that want to mark an amount must compare the strings themselves.
         */
        private String amount_hot;
        private String invoice_instant_recharge_desc;
        private String paied_desc;
        private String invoice_no_instant_recharge_desc;
        private List<String> amount_list;

        public String getEnd_time_desc() {
            return end_time_desc;
        }

        public void setEnd_time_desc(String end_time_desc) {
            this.end_time_desc = end_time_desc;
        }

        public String getMaintenance_tips() {
            return maintenance_tips;
        }

        public void setMaintenance_tips(String maintenance_tips) {
            this.maintenance_tips = maintenance_tips;
        }

        public String getGas_type() {
            return gas_type;
        }

        public void setGas_type(String gas_type) {
            this.gas_type = gas_type;
        }

        public String getAmount_hot() {
            return amount_hot;
        }

        public void setAmount_hot(String amount_hot) {
            this.amount_hot = amount_hot;
        }

        public String getInvoice_instant_recharge_desc() {
            return invoice_instant_recharge_desc;
        }

        public void setInvoice_instant_recharge_desc(String invoice_instant_recharge_desc) {
            this.invoice_instant_recharge_desc = invoice_instant_recharge_desc;
        }

        public String getPaied_desc() {
            return paied_desc;
        }

        public void setPaied_desc(String paied_desc) {
            this.paied_desc = paied_desc;
        }

        public String getInvoice_no_instant_recharge_desc() {
            return invoice_no_instant_recharge_desc;
        }

        public void setInvoice_no_instant_recharge_desc(String invoice_no_instant_recharge_desc) {
            this.invoice_no_instant_recharge_desc = invoice_no_instant_recharge_desc;
        }

        /**
         * Returns the stored list of amount strings. The entries are text, so sorting them as
         * strings puts "100" before "50".
         */
        public List<String> getAmount_list() {
            return amount_list;
        }

        public void setAmount_list(List<String> amount_list) {
            this.amount_list = amount_list;
        }
    }

    /**
     * Holds eight String fields (tel, gas_type, prd_inst_create, card_no, card_type, duty_amount,
     * identity_no, name) with accessors. It does not override toString, so printing it shows the
     * class name and hash code, not the field values.
     */
    public static class OilCardListBean {
        private String tel;
        private String gas_type;
        private String prd_inst_create;
        private String card_no;
        private String card_type;
        private String duty_amount;
        private String identity_no;
        private String name;

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getDuty_amount() {
            return duty_amount;
        }

        public void setDuty_amount(String duty_amount) {
            this.duty_amount = duty_amount;
        }

        public String getGas_type() {
            return gas_type;
        }

        public void setGas_type(String gas_type) {
            this.gas_type = gas_type;
        }

        public String getIdentity_no() {
            return identity_no;
        }

        public void setIdentity_no(String identity_no) {
            this.identity_no = identity_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrd_inst_create() {
            return prd_inst_create;
        }

        public void setPrd_inst_create(String prd_inst_create) {
            this.prd_inst_create = prd_inst_create;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }


    }

    /**
     * One product entry with 25 String fields, each with a getter and setter. For flag-like fields
     * such as beginner, hot and invoiced, write comparisons as constant.equals(field), which
     * returns false on null. By contrast, field.equals(constant) throws NullPointerException when
     * the field was never set.
     */
    public static class PrdsBean {
        private String discount;
        private String amount;
        /**
         * amount, def_amount and min_amount are independent Strings. Nothing here parses them or
         * requires min_amount to be at most def_amount, so convert them before any numeric check,
         * because "9".compareTo("10") is positive.
         */
        private String def_amount;
        private String min_amount;
        private String prd_type;
        /**
         * make_order_url, protocol_url and prd_url are stored as given, with no format check, and
         * each stays null if never set.
         */
        private String make_order_url;
        private String protocol_url;
        private String prd_name;
        private String discount_name;
        private String prd_url;
        private String charge_times;
        private String selling_point;
        private String return_type;
        private String extra_desc;
        private String cycle_unit;
        private String onsale_time;
        private String beginner;
        private String hot;
        /**
         * gas_type also appears on ChargeInfoListBean and OilCardListBean. Each bean holds its own
         * copy independently, and any matching between them happens outside this class.
         */
        private String gas_type;
        private String invoiced;
        private String highlight_txt;
        private String highlight_bkg;
        private String sub_type;
        private String prd_id;
        private String prd_desc;

        public String getProtocol_url() {
            return protocol_url;
        }

        public void setProtocol_url(String protocol_url) {
            this.protocol_url = protocol_url;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDef_amount() {
            return def_amount;
        }

        public void setDef_amount(String def_amount) {
            this.def_amount = def_amount;
        }

        public String getMin_amount() {
            return min_amount;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public String getPrd_type() {
            return prd_type;
        }

        public void setPrd_type(String prd_type) {
            this.prd_type = prd_type;
        }

        public String getMake_order_url() {
            return make_order_url;
        }

        public void setMake_order_url(String make_order_url) {
            this.make_order_url = make_order_url;
        }

        public String getPrd_name() {
            return prd_name;
        }

        public void setPrd_name(String prd_name) {
            this.prd_name = prd_name;
        }

        public String getDiscount_name() {
            return discount_name;
        }

        public void setDiscount_name(String discount_name) {
            this.discount_name = discount_name;
        }

        public String getPrd_url() {
            return prd_url;
        }

        public void setPrd_url(String prd_url) {
            this.prd_url = prd_url;
        }

        public String getCharge_times() {
            return charge_times;
        }

        public void setCharge_times(String charge_times) {
            this.charge_times = charge_times;
        }

        public String getSelling_point() {
            return selling_point;
        }

        public void setSelling_point(String selling_point) {
            this.selling_point = selling_point;
        }

        public String getReturn_type() {
            return return_type;
        }

        public void setReturn_type(String return_type) {
            this.return_type = return_type;
        }

        public String getExtra_desc() {
            return extra_desc;
        }

        public void setExtra_desc(String extra_desc) {
            this.extra_desc = extra_desc;
        }

        public String getCycle_unit() {
            return cycle_unit;
        }

        public void setCycle_unit(String cycle_unit) {
            this.cycle_unit = cycle_unit;
        }

        public String getOnsale_time() {
            return onsale_time;
        }

        public void setOnsale_time(String onsale_time) {
            this.onsale_time = onsale_time;
        }

        public String getBeginner() {
            return beginner;
        }

        public void setBeginner(String beginner) {
            this.beginner = beginner;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getGas_type() {
            return gas_type;
        }

        public void setGas_type(String gas_type) {
            this.gas_type = gas_type;
        }

        public String getInvoiced() {
            return invoiced;
        }

        public void setInvoiced(String invoiced) {
            this.invoiced = invoiced;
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

        public String getSub_type() {
            return sub_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        /**
         * prd_id is a String like every other field here, so compare ids with equals; a missing id
         * is null.
         */
        public String getPrd_id() {
            return prd_id;
        }

        public void setPrd_id(String prd_id) {
            this.prd_id = prd_id;
        }

        public String getPrd_desc() {
            return prd_desc;
        }

        public void setPrd_desc(String prd_desc) {
            this.prd_desc = prd_desc;
        }
    }
}
