/*
 * Pairs a trade password with the scene it is used in for a password check; both are plain strings
 * with default accessors.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class CheckTradePwdReqObj extends ReqObj{
    private String pwd;//交易密码
    private String scene;//使用场景

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
