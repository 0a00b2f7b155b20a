/*
 * Holds the card-binding flag is_bind_card as a string, which callers compare with CARD_NO_BNIND
 * "0" and CARD_IS_BNIND "1".
 */
package com.welvetor.torrevia.entity.pojo;

public class BindCardEntity {
    public static final String CARD_NO_BNIND = "0"; //未绑定
    public static final String CARD_IS_BNIND = "1"; //已绑定
    private String is_bind_card;//是否绑卡  0--未绑卡       1--已绑卡
    public String getIs_bind_card() {
        return is_bind_card;
    }
    public void setIs_bind_card(String is_bind_card) {
        this.is_bind_card = is_bind_card;
    }

}
