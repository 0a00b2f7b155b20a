/*
 * Request object for an authorization operation, extending the common base request. All values are
 * held as strings, including dates and amounts.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.req.PABaseReq;

public class PAAuthorizationReq extends PABaseReq {

    /**
     * Operation codes: add, cancel or change an authorization.
     */
    public static final String ADD_AUTHORIZATION_TYPE = "1";
    public static final String CANCEL_AUTHORIZATION_TYPE = "2";
    public static final String CHANGE_AUTHORIZATION_TYPE = "3";
    /**
     * Management scope codes, user-level or order-level. These use the same strings as the first
     * two operation codes, so a value means nothing without its field.
     */
    public static final String AUTH_MANAGE_TYPE_USER = "1";
    public static final String AUTH_MANAGE_TYPE_ORDER = "2";

    /**
     * Six-character codes for the combinations of automatic tender and automatic payment. They are
     * kept exactly as written; nothing here builds or checks them.
     */
    public static final String AUTO_NOT_TENDER_PAY = "000000";
    public static final String AUTO_PAY = "000010";
    public static final String AUTO_TENDER = "100000";
    public static final String AUTO_TENDER_PAY = "100010";
    /**
     * Setters store whatever string they are given. Nothing in this class checks that a field
     * holds one of the constants above, or that dates and amounts are well formed, or that the
     * minimum is below the maximum.
     */
    private String func_code;
    private String auth_type;
    private String auth_start_date;
    private String auth_end_date;
    private String auth_min_amount;
    private String auth_max_amount;
    private String auth_manage_type;

    public PAAuthorizationReq() {
    }

    public String getFunc_code() {
        return func_code;
    }

    public void setFunc_code(String func_code) {
        this.func_code = func_code;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public String getAuth_end_date() {
        return auth_end_date;
    }

    public void setAuth_end_date(String auth_end_date) {
        this.auth_end_date = auth_end_date;
    }

    public String getAuth_start_date() {
        return auth_start_date;
    }

    public void setAuth_start_date(String auth_start_date) {
        this.auth_start_date = auth_start_date;
    }

    public String getAuth_min_amount() {
        return auth_min_amount;
    }

    public void setAuth_min_amount(String auth_min_amount) {
        this.auth_min_amount = auth_min_amount;
    }

    public String getAuth_max_amount() {
        return auth_max_amount;
    }

    public void setAuth_max_amount(String auth_max_amount) {
        this.auth_max_amount = auth_max_amount;
    }

    public String getAuth_manage_type() {
        return auth_manage_type;
    }

    public void setAuth_manage_type(String auth_manage_type) {
        this.auth_manage_type = auth_manage_type;
    }
}
