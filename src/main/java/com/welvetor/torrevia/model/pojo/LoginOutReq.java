/*
 * Request pojo that only overrides getCmd to give the command code "104".
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.CmdPojo;
public class LoginOutReq extends CmdPojo {
    @Override
    public String getCmd() {
        return "104";
    }
}
