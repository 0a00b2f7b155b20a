/*
 * Holds a public smscode string; parseFromJson rebuilds one from JSON text through Gson and
 * returns it as Object.
 */
package com.welvetor.torrevia.entity.pojo;

import com.google.gson.Gson;

public class SmsPojo extends BasePojo {

	public String smscode;

	public static Object parseFromJson(String objStr) {
		Gson gson = new Gson();
		SmsPojo mt = gson.fromJson(objStr, SmsPojo.class);
		return mt;
	}
}
