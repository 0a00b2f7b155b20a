/*
 * Request payload with public string fields whose getCmd returns the command code "113".
 * parseFromJson rebuilds an instance from JSON text through a new Gson and returns it as Object.
 */
package com.welvetor.torrevia.entity.pojo;

import com.google.gson.Gson;

public class ReportLossPojo extends CmdPojo {
	private static final long serialVersionUID = 1L;

	public String apply_type;
	public String identity;
	public String link_name;
	public String tel;
	public String card_no;
	public String new_card_no;

	public static Object parseFromJson(String objStr) {
		Gson gson = new Gson();
		ReportLossPojo mt = gson.fromJson(objStr, ReportLossPojo.class);
		return mt;
	}

	@Override
	public String getCmd() {
		return "113";
	}

}
