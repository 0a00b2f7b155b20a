/*
 * Describes a balance recharge: product id, current balance, memo, charge and minimum amounts,
 * tips, and a nested transfer_account. That nested account holds a bank name, account name,
 * account number and its own memo object. Both nested classes are static, so they exist without an
 * outer instance. Every amount is a String.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

/**
 * 余额充值描述
 */
public class BalanceRechargeDesc extends BaseData {

    private String prd_id;
    private String balance;
    /**
     * The top-level memo is a String, while transfer_account.memo is a MemoEntity object, so the
     * same key has a different shape at each level.
     */
    private String memo;
    private String charge_amount;
    /**
     * Text, not a number: compare charge_amount and min_amount only after parsing, since as
     * strings "100" sorts before "9".
     */
    private String min_amount;
    private String tips;
    private TransferAccountEntity transfer_account;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public TransferAccountEntity getTransfer_account() {
        return transfer_account;
    }

    public void setTransfer_account(TransferAccountEntity transfer_account) {
        this.transfer_account = transfer_account;
    }

    /**
     * Static nested class, so a deserializer can build it without a BalanceRechargeDesc instance.
     */
    public static class TransferAccountEntity extends BaseData {

        private String acc_bank_name;
        private String acc_name;
        private String acc_nbr;
        private MemoEntity memo;

        public String getAcc_bank_name() {
            return acc_bank_name;
        }

        public void setAcc_bank_name(String acc_bank_name) {
            this.acc_bank_name = acc_bank_name;
        }

        public String getAcc_name() {
            return acc_name;
        }

        public void setAcc_name(String acc_name) {
            this.acc_name = acc_name;
        }

        public String getAcc_nbr() {
            return acc_nbr;
        }

        public void setAcc_nbr(String acc_nbr) {
            this.acc_nbr = acc_nbr;
        }

        public MemoEntity getMemo() {
            return memo;
        }

        public void setMemo(MemoEntity memo) {
            this.memo = memo;
        }

        /**
         * Also static nested; holds the contact, into_account and introduction text shown for the
         * transfer.
         */
        public static class MemoEntity extends BaseData {

            private String contact;
            private String into_account;
            private String introduction;

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getInto_account() {
                return into_account;
            }

            public void setInto_account(String into_account) {
                this.into_account = into_account;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
        }
    }
}
