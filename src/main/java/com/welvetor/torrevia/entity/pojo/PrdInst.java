/*
 * Holds one product instance's state as plain mutable fields: identifiers, amounts, dates, charge
 * progress and renewal flags, all kept as Strings, plus a list of StepFlowItem steps, a list of
 * ExpireOperationList entries and nested renewal objects. Renewal detail is reached through
 * renew_info. Its RenewInfo carries a RenewViewInfo for button text and a RenewedViewInfo, which
 * in turn holds a Reward. The four nested types are non-static inner classes, so each needs an
 * existing PrdInst to be created. Every accessor reads or overwrites one field with no checks or
 * copying, so unset values are null.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.module.mvp.model.StepFlowItem;

import java.util.List;

public class PrdInst extends BaseData {

    /**
     * Stored by reference like every list here. Its getter and setter sit after the inner classes
     * at the end of the type, and it stays null until setRenew_list is called.
     */
    private List<ExpireOperationList> renew_list;

    /** 自动续期开关已开启 */
    public static final String AUTO_RENEW_TURN_ON = "1";
    /**
     * The auto-renew pair and the RENEW_ pair below share the values "1" and "0", so a stored "1"
     * means nothing without knowing its field. Check auto_renew against AUTO_RENEW_TURN_ON and
     * renew_able against RENEW_ACTIVATED, using equals because both fields are Strings.
     */
    public static final String AUTO_RENEW_TURN_OFF = "0";
    public static final String RENEW_ACTIVATED = "1";// 可续投
    public static final String RENEW_UNACTIVATED = "0";// 不可续投
    /**
     * Under Java serialization this fixed id is checked against the id in a serialized stream.
     * Changing it makes previously written forms of this class fail to load.
     */
    private static final long serialVersionUID = 1626702753503683057L;
    private String prd_type;
    private String prd_inst_id;
    private String prd_name;
    private String identity_no;
    /**
     * Money and count values are Strings, exactly as set. Callers must parse them, e.g. new
     * BigDecimal(getAmount()), and handle null or non-numeric text, since nothing here converts or
     * validates them.
     */
    private String amount;
    private String total_amount;
    private String pay_amount;
    private String return_times;
    private String prd_count;
    /**
     * 卡类型
     */
    private String card_type;
    private ExtraItem extra_item;
    private String status;
    private String status_desc;
    private String renew_desc;
    private String order_id;
    /**
     * 账户金额
     */
    private String acc_amount;
    /**
     * Dates and times such as end_date, next_date and pay_time are plain Strings with no parsing
     * here, so their format is whatever the setter was given.
     */
    private String end_date;
    /**
     * 卡号
     */
    private String card_no;
    private String invoiced;
    private String prd_url;
    private String gas_type;
    /**
     * Charge progress values are separate Strings with no link between them. For example, nothing
     * here updates charge_remain_times when last_charge_time changes, so a caller changing one
     * must set the others itself.
     */
    private String last_charge_time;
    private String last_charge_amount;
    private String next_charge_time;
    private String charge_remain_times;
    private String charge_curent_status;
    private String charge_delay_status;
    private String charge_process_msg;
    private String charge_complete_time;
    private String next_amount;
    private String next_date;
    private String pay_time;
    /**
     * The list of StepFlowItem steps is kept by reference, so adding to the list returned by
     * getProcess_flows() changes this instance.
     */
    private List<StepFlowItem> process_flows;
    /**
     * 是否可以续投 1:可续投， 0: 不可续投
     */
    private String renew_able;
    /**
     * Top of the nested renewal data: renew_info.btn_txt is a RenewViewInfo,
     * renew_info.renew_prd_info is a RenewedViewInfo, and that object's reward is a Reward. Any
     * link may be null, so a read such as getRenew_info().getRenew_prd_info().getReward() needs a
     * null check at each step.
     */
    private RenewInfo renew_info;
    private RenewCoupon renew_coupon;

    /**
     * return_balance and return_amount share names with PrdInstLog fields but are held separately;
     * nothing in PrdInst reads or sums any log entries.
     */
    private String return_balance;

    private String tel;
    private String name;
    /**
     * This renew is a separate field from RenewInfo.renew; setting one leaves the other unchanged.
     */
    private String renew;
    private String return_amount;
    private String coupon_amount;
    /** 自动续投开关 */
    private String auto_renew;
    /**
     * invoiced_desc is set independently of invoiced; neither setter updates the other.
     */
    private String invoiced_desc;

    private String charge_type; // 缴纳方式

    public String getIdentity_no() {
        return identity_no;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    public String getPrd_type() {
        return prd_type;
    }

    public void setPrd_type(String prd_type) {
        this.prd_type = prd_type;
    }

    public String getPrd_name() {
        return prd_name;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getNext_amount() {
        return next_amount;
    }

    public void setNext_amount(String next_amount) {
        this.next_amount = next_amount;
    }

    public String getReturn_times() {
        return return_times;
    }

    public void setReturn_times(String return_times) {
        this.return_times = return_times;
    }

    public String getPrd_inst_id() {
        return prd_inst_id;
    }

    public void setPrd_inst_id(String prd_inst_id) {
        this.prd_inst_id = prd_inst_id;
    }

    public String getPrd_count() {
        return prd_count;
    }

    public void setPrd_count(String prd_count) {
        this.prd_count = prd_count;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getNext_date() {
        return next_date;
    }

    public void setNext_date(String next_date) {
        this.next_date = next_date;
    }

    public String getReturn_balance() {
        return return_balance;
    }

    public void setReturn_balance(String return_balance) {
        this.return_balance = return_balance;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPrd_url() {
        return prd_url;
    }

    public void setPrd_url(String prd_url) {
        this.prd_url = prd_url;
    }

    public String getRenew() {
        return renew;
    }

    public void setRenew(String renew) {
        this.renew = renew;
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

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getRenew_able() {
        return renew_able;
    }

    public void setRenew_able(String renew_able) {
        this.renew_able = renew_able;
    }

    public String getRenew_desc() {
        return renew_desc;
    }

    public void setRenew_desc(String renew_desc) {
        this.renew_desc = renew_desc;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getLast_charge_time() {
        return last_charge_time;
    }

    public void setLast_charge_time(String last_charge_time) {
        this.last_charge_time = last_charge_time;
    }

    public String getLast_charge_amount() {
        return last_charge_amount;
    }

    public void setLast_charge_amount(String last_charge_amount) {
        this.last_charge_amount = last_charge_amount;
    }

    public String getNext_charge_time() {
        return next_charge_time;
    }

    public void setNext_charge_time(String next_charge_time) {
        this.next_charge_time = next_charge_time;
    }

    public String getCharge_remain_times() {
        return charge_remain_times;
    }

    public void setCharge_remain_times(String charge_remain_times) {
        this.charge_remain_times = charge_remain_times;
    }

    public String getCharge_curent_status() {
        return charge_curent_status;
    }

    public void setCharge_curent_status(String charge_curent_status) {
        this.charge_curent_status = charge_curent_status;
    }

    public String getCharge_delay_status() {
        return charge_delay_status;
    }

    public void setCharge_delay_status(String charge_delay_status) {
        this.charge_delay_status = charge_delay_status;
    }

    public List<StepFlowItem> getProcess_flows() {
        return process_flows;
    }

    public void setProcess_flows(List<StepFlowItem> process_flows) {
        this.process_flows = process_flows;
    }

    public String getCharge_process_msg() {
        return charge_process_msg;
    }

    public void setCharge_process_msg(String charge_process_msg) {
        this.charge_process_msg = charge_process_msg;
    }

    public String getCharge_complete_time() {
        return charge_complete_time;
    }

    public void setCharge_complete_time(String charge_complete_time) {
        this.charge_complete_time = charge_complete_time;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getAuto_renew() {
        return auto_renew;
    }

    public void setAuto_renew(String auto_renew) {
        this.auto_renew = auto_renew;
    }

    public String getInvoiced_desc() {
        return invoiced_desc;
    }

    public void setInvoiced_desc(String invoiced_desc) {
        this.invoiced_desc = invoiced_desc;
    }

    public RenewCoupon getRenew_coupon() {
        return renew_coupon;
    }

    public void setRenew_coupon(RenewCoupon renew_coupon) {
        this.renew_coupon = renew_coupon;
    }

    public ExtraItem getExtra_item() {
        return extra_item;
    }

    public void setExtra_item(ExtraItem extra_item) {
        this.extra_item = extra_item;
    }

    public String getAcc_amount() {
        return acc_amount;
    }

    public void setAcc_amount(String acc_amount) {
        this.acc_amount = acc_amount;
    }

    public RenewInfo getRenew_info() {
        return renew_info;
    }

    public void setRenew_info(RenewInfo renew_info) {
        this.renew_info = renew_info;
    }

    /**
     * Static accessor for the serialization id. It returns the constant and does not depend on any
     * instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * As a non-static inner class, a RenewInfo can only be built through an enclosing instance,
     * e.g. inst.new RenewInfo(), and it keeps a hidden reference to that PrdInst.
     */
    public class RenewInfo extends BaseData {
        private RenewViewInfo btn_txt;
        /**
         * Inside this class, renew names its own field, which hides PrdInst's renew; reaching the
         * outer field needs PrdInst.this.renew.
         */
        private String renew;
        private RenewedViewInfo renew_prd_info;

        public RenewViewInfo getBtn_txt() {
            return btn_txt;
        }

        public void setBtn_txt(RenewViewInfo btn_txt) {
            this.btn_txt = btn_txt;
        }

        public String getRenew() {
            return renew;
        }

        public void setRenew(String renew) {
            this.renew = renew;
        }

        public RenewedViewInfo getRenew_prd_info() {
            return renew_prd_info;
        }

        public void setRenew_prd_info(RenewedViewInfo renew_prd_info) {
            this.renew_prd_info = renew_prd_info;
        }

    }

    /**
     * Holds the three text values title, tips and btn for RenewInfo.btn_txt. Like the other inner
     * classes, it needs an enclosing PrdInst to be created.
     */
    public class RenewViewInfo extends BaseData {
        private String title;
        private String tips;
        private String btn;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getBtn() {
            return btn;
        }

        public void setBtn(String btn) {
            this.btn = btn;
        }
    }

    /**
     * Describes a renewed product for RenewInfo.renew_prd_info. Its auto_renew and prd_name hide
     * the PrdInst fields of the same names, so unqualified use inside this class always means
     * these fields.
     */
    public class RenewedViewInfo extends BaseData {
        private String renew_amount;
        private String renew_bonus;
        private String expire_date;
        private String auto_renew;
        private String prd_name;
        /**
         * Reward is itself an inner class, so a value for setReward has to be made through a
         * PrdInst, e.g. inst.new Reward().
         */
        private Reward reward;

        public String getRenew_amount() {
            return renew_amount;
        }

        public void setRenew_amount(String renew_amount) {
            this.renew_amount = renew_amount;
        }

        public String getRenew_bonus() {
            return renew_bonus;
        }

        public void setRenew_bonus(String renew_bonus) {
            this.renew_bonus = renew_bonus;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public String getAuto_renew() {
            return auto_renew;
        }

        public void setAuto_renew(String auto_renew) {
            this.auto_renew = auto_renew;
        }

        public String getPrd_name() {
            return prd_name;
        }

        public void setPrd_name(String prd_name) {
            this.prd_name = prd_name;
        }

        public Reward getReward() {
            return reward;
        }

        public void setReward(Reward reward) {
            this.reward = reward;
        }

    }

    /**
     * Holds name, amount and issue_date, all Strings. Inside this class, name and amount hide
     * PrdInst.name and PrdInst.amount, so getAmount() here returns the reward's own value, not the
     * instance amount.
     */
    public class Reward extends BaseData {
        private String name;
        private String amount;
        private String issue_date;

        public String getIssue_date() {
            return issue_date;
        }

        public void setIssue_date(String issue_date) {
            this.issue_date = issue_date;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this PrdInst.
     */
    public List<ExpireOperationList> getRenew_list() {
        return renew_list;
    }

    public void setRenew_list(List<ExpireOperationList> renew_list) {
        this.renew_list = renew_list;
    }
}
