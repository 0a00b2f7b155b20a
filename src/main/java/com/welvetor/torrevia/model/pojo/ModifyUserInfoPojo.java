/*
 * Request pojo for command "107" that carries identity and username as public fields.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.CmdPojo;
import com.google.gson.Gson;

public class ModifyUserInfoPojo extends CmdPojo {
	private static final long serialVersionUID = 1L;
	
	public String identity; // 身份（学生－1、工作族－2）
	public String username; // 用户名
	
	/**
	 * Returns the parsed instance typed as Object, so callers must cast it to ModifyUserInfoPojo.
	 */
	public static Object parseFromJson(String json) {
		return new Gson().fromJson(json, ModifyUserInfoPojo.class);
	}

	@Override
	public String getCmd() {
		return "107";
	}
}
