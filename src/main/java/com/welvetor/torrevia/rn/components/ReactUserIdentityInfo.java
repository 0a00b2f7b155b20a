/*
 * Copies the application's stored user identity (name, verification status and ID number) into a
 * plain holder for the React Native layer.
 */
package com.welvetor.torrevia.rn.components;

import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.system.Application;

final class ReactUserIdentityInfo {

    /*
     * 用户名称
     */
    private String userName;

    /*
     * 用户实名验证状态
     */
    private String verified;

    /*
     * 用户证件号码
     */
    private String idNo;

    /**
     * Always returns a new object; if the application holds no identity info, all three fields
     * stay null.
     */
    public static ReactUserIdentityInfo loadFromApplication() {
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        ReactUserIdentityInfo identityInfo = new ReactUserIdentityInfo();
        if (info != null) {
            identityInfo.userName = info.getUser_name();
            identityInfo.verified = info.getVerified();
            identityInfo.idNo = info.getId_no();
        }
        return identityInfo;
    }
}
