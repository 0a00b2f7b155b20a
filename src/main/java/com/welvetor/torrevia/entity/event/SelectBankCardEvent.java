/*
 * Carries the selected bank card's details as a string map keyed by the constants below.
 */
package com.welvetor.torrevia.entity.event;

import com.welvetor.torrevia.entity.BaseData;

import java.util.Map;

/**
 * 选择银行卡事件
 */

public class SelectBankCardEvent extends BaseData {
    public static final String BANKNAME = "bankName";
    public static final String BANKCODE = "bankCode";
    public static final String CARDNO = "cardNo";
    public static final String CARDID = "cardId";
    /**
     * The RESULT entry pairs with RESULT_SUCCESS or RESULT_FAIL; the map itself does not check
     * keys or values.
     */
    public static final String RESULT = "result";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    private Map<String, String> bankCardInfo;

    public Map<String, String> getBankCardInfo() {
        return bankCardInfo;
    }

    public void setBankCardInfo(Map<String, String> bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }
}
