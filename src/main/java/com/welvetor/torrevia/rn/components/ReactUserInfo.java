/*
 * Collects session values and the application's identity info into one serializable snapshot for
 * React Native code. The snapshot is built on each call and not cached.
 */
package com.welvetor.torrevia.rn.components;

import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.system.Application;

import java.io.Serializable;

final class ReactUserInfo implements Serializable {
    private String userId;
    private String token;
    private String status;
    private String phoneNo;
    private String name;
    private String verified;
    private String identityCardNo;
    private String expireTime;
    private String cardBind;

    /**
     * Any exception while reading session or application state, including a toString on a missing
     * value, is printed and makes the method return null, so callers must handle null.
     */
    public static ReactUserInfo getUserInfo() {

        try {
            ReactUserInfo info = new ReactUserInfo();
            info.userId = SessionData.get().getVal("userid").toString();
            info.token = SessionData.get().getVal("token").toString();
            info.status = String.valueOf(Application.getInstance().getUserStatus());
            info.phoneNo = SessionData.get().getVal("phone").toString();
            ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();
            // Without identity info the snapshot still returns, but name, verified, identityCardNo
            // and cardBind are left null.
            if (userIdentityInfo != null) {
                info.name = userIdentityInfo.getUser_name();
                info.verified = userIdentityInfo.getVerified();
                info.identityCardNo = userIdentityInfo.getId_no();
                info.cardBind = userIdentityInfo.getCard_bind();
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
