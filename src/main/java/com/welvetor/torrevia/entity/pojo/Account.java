/*
 * Account details for one user: card type and number, name, phone, identity number, accumulated
 * holding amount, account type, gas type and verification state. Every field is a String with a
 * plain getter and setter, so values keep whatever format the source supplied and nothing here
 * checks them.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class Account extends BaseData {

    //卡类型
    private String card_type;
    /**
     * Held and returned exactly as set; any shortening for display has to happen where it is
     * shown.
     */
    private String card_no;
    private String name;
    private String tel;
    private String identity_no;
    //累计持仓
    private String duty_amount;

    private String acctype;

    private String gas_type;
    /**
     * verified is a String, not a boolean, so compare it against the exact values the source
     * sends.
     */
    private String verified;

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getGas_type() {
        return gas_type;
    }

    public void setGas_type(String gas_type) {
        this.gas_type = gas_type;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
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

    public String getIdentity_no() {
        return identity_no;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }


    public String getDuty_amount() {
        return duty_amount;
    }

    public void setDuty_amount(String duty_amount) {
        this.duty_amount = duty_amount;
    }

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }
}
