/*
 * Adds one opaque blackbox string to ReqObj; this class neither reads nor checks its content.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class CreditReq extends ReqObj {
    private String blackbox;

    public String getBlackbox() {
        return blackbox;
    }

    public void setBlackbox(String blackbox) {
        this.blackbox = blackbox;
    }
}
