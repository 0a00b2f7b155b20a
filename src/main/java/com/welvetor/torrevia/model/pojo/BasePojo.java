/*
 * Serializable base with Gson helpers, each building a fresh Gson per call. getData serializes the
 * runtime object, so subclass fields are included; parseFromJson builds a plain BasePojo, never a
 * subclass, and returns it typed as Object.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class BasePojo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object parseFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, BasePojo.class);
	}

	public String getSign() {
		Gson gson = new Gson();
		gson.toJson(this);
		return null;
	}

	public String getCryptData() {
		Gson gson = new Gson();
		gson.toJson(this);
		return null;
	}

	public String getData() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
