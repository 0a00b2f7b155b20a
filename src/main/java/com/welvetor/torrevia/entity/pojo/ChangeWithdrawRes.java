/*
 * Extends BaseData with one string, tx_no, stored and returned unchanged.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

/***
 * @ClassName: ChangeWithdrawRes
 * @Description: 变更银行卡提现返回
 *
 */
public class ChangeWithdrawRes extends BaseData {
    private String tx_no;

    public String getTx_no() {
        return tx_no;
    }

    public void setTx_no(String tx_no) {
        this.tx_no = tx_no;
    }
}
