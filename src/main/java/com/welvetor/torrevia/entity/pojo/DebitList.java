/*
 * Groups two coupon lists into one serializable payload: valid_coupons holds SharedDebit entries
 * and got_coupons holds Debit entries. Both lists are stored and returned as given, with no
 * copying and no empty-list defaults.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

public class DebitList implements Serializable{

    private List<SharedDebit> valid_coupons;
    private List<Debit> got_coupons;

    public List<SharedDebit> getValid_coupons() {
        return valid_coupons;
    }

    public void setValid_coupons(List<SharedDebit> valid_coupons) {
        this.valid_coupons = valid_coupons;
    }

    public List<Debit> getGot_coupons() {
        return got_coupons;
    }

    public void setGot_coupons(List<Debit> got_coupons) {
        this.got_coupons = got_coupons;
    }
}
