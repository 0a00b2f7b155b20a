/*
 * Data holder extending BaseData with an expand flag, a password-set flag and the list of
 * available pay methods, all stored as given without checks.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

import java.util.List;

public class AllPayMethod extends BaseData {

    private String expand;
    /**
     * Text values for expand; setExpand accepts any string, not only these two.
     */
    public static final String EXPAND = "1";
    public static final String COLLAPSE = "0";

    private String set_passwd;
    private List<PayMethod> avails;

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

    public List<PayMethod> getAvails() {
        return avails;
    }

    public void setAvails(List<PayMethod> avails) {
        this.avails = avails;
    }
}
