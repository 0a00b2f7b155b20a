/*
 * Extends BaseData with one card_holder string, stored and returned unchanged.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

/**
 * 放心取绑卡
 */
public class GasCardRes extends BaseData {

    private static final long serialVersionUID = 1L;

    /** 持卡人 */
    private String card_holder;

    public String getCard_holder() {
        return card_holder;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }
}
