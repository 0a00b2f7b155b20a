/*
 * Serializable holder of the two string fields acc_id and chk_url, with plain getters and setters
 * and no defaults, so either can read back null.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

public class BindBankCardRes implements Serializable {
    private String acc_id;
    private String chk_url;

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public String getChk_url() {
        return chk_url;
    }

    public void setChk_url(String chk_url) {
        this.chk_url = chk_url;
    }
}
