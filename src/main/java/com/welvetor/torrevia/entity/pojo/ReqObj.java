/*
 * Turns a request into its JSON command text: toString serializes every field of the runtime
 * subclass with Gson, then writes the command code under the key cmd. Unset string fields are left
 * out, because the builder does not enable null serialization.
 */
package com.welvetor.torrevia.entity.pojo;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvetor.torrevia.http.HttpTagDispatch;

import java.io.Serializable;

/**
 * Base of every request sent through HttpReqFactory.post: the subclass fields are the JSON keys
 * of the command, and "cmd" carries the HttpTag code (or the code a subclass returns from getCmd).
 */
public class ReqObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cmd;

	/**
	 * Stores the tag's string form, so a null tag clears the code instead of failing.
	 */
	public void setCmd(HttpTagDispatch.HttpTag tag) {
		this.cmd = tag == null ? null : tag.toString();
	}

	public String getCmd() {
		return cmd;
	}

	public boolean needAuth() {
		return true;
	}

	@Override
	public String toString() {
		final Class<?> type = getClass();
		// Gson refuses a class whose hierarchy has two fields serialized under the same name, so
		// this field is skipped once declaresCmd finds another cmd below ReqObj.
		Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			// a subclass that declares its own "cmd" field (CmdPojo) hides this one
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				return f.getDeclaringClass() == ReqObj.class && "cmd".equals(f.getName())
						&& type != ReqObj.class && declaresCmd(type);
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		}).create();
		JsonElement tree = gson.toJsonTree(this);
		if (tree.isJsonObject()) {
			JsonObject json = tree.getAsJsonObject();
			// getCmd may be overridden, and its value replaces whatever cmd the fields produced;
			// when it is null, the serialized fields stand as they are.
			String code = getCmd();
			if (code != null) {
				json.addProperty("cmd", code);
			}
			return json.toString();
		}
		return tree.toString();
	}

	/**
	 * Walks from the given class up to, but not including, ReqObj, and reports whether any class
	 * on the way declares a field named cmd.
	 */
	private static boolean declaresCmd(Class<?> type) {
		for (Class<?> c = type; c != null && c != ReqObj.class; c = c.getSuperclass()) {
			try {
				c.getDeclaredField("cmd");
				return true;
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		return false;
	}
}
