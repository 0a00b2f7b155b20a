/*
 * Lists the available payment methods, with an expand flag meant to match COLLAPSE or EXPAND and a
 * set_passwd flag, all held as strings.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

//所有支付方式
public class AllPayMethod extends BaseData {

    //全部支付
    private List<PayMethod> avails;
    //是否收起全部支付
    public static final String COLLAPSE = "0";
    public static final String EXPAND = "1";


    /**
     * A String, so test it with equals against COLLAPSE or EXPAND; any other value matches neither
     * constant.
     */
    private String expand;

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getSet_passwd() {
        return set_passwd;
    }

    public void setSet_passwd(String set_passwd) {
        this.set_passwd = set_passwd;
    }

    //是否设置薪生态密码（0，未设置，1，已设置）
    private String set_passwd;

    public List<PayMethod> getAvails() {
        return avails;
    }

    public void setAvails(List<PayMethod> avails) {
        this.avails = avails;
    }

}
