/*
 * Adds to BaseData the fields read from an ID card: number and name on one side, issuing organ and
 * expiry date on the other. isFront and isBack report whether each side's pair of fields is
 * filled.
 */
package com.welvetor.torrevia.entity.pojo;

import android.text.TextUtils;

import com.welvetor.torrevia.entity.BaseData;

public class IdCardRes extends BaseData {

    /** 身份证号码 */
    private String id_no;

    /** 姓名 */
    private String name;

    /** 签发机构 */
    private String issue_organ;

    /** 有效期 */
    private String expire_date;

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIssue_organ() {
        return issue_organ;
    }

    public void setIssue_organ(String issue_organ) {
        this.issue_organ = issue_organ;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    /**
     * True only when both id_no and name are non-empty. TextUtils.isEmpty treats null and ""
     * alike, so id_no "123" with name "" gives false.
     */
    public boolean isFront() {
        return !TextUtils.isEmpty(id_no) && !TextUtils.isEmpty(name);
    }

    /**
     * Same test for issue_organ and expire_date. It does not depend on isFront, so a record filled
     * from both sides reports true for each.
     */
    public boolean isBack() {
        return !TextUtils.isEmpty(issue_organ) && !TextUtils.isEmpty(expire_date);
    }

}
