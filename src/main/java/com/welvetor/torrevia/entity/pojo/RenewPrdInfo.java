/*
 * Holds one product's renewal summary: the name, renewal amount and bonus, expiry date and
 * auto_renew value as strings, plus a nested Reward with its own amount, name and issue date.
 * Every member is a plain getter or setter with no validation.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class RenewPrdInfo extends BaseData {

    private String prd_name;

    private String renew_amount;
    private String renew_bonus;
    private String expire_date;
    private String auto_renew;
    /**
     * Null until setReward is called. Its type is the inner Reward class below.
     */
    private Reward reward;

    public String getPrd_name() {
        return prd_name;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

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

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }
    /**
     * An inner class, not static, so every Reward is tied to an enclosing RenewPrdInfo. It must be
     * created through one, as info.new Reward(); code outside cannot write new
     * RenewPrdInfo.Reward() on its own.
     */
    public class Reward {
        private String amount;
        private String name;
        private String issue_date;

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

        public String getIssue_date() {
            return issue_date;
        }

        public void setIssue_date(String issue_date) {
            this.issue_date = issue_date;
        }
    }
}
