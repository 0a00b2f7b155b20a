/*
 * Base type for interface responses that converts between JSON and objects with Gson, with each
 * call routed through NBSGsonInstrumentation.
 */
package com.welvetor.torrevia.entity.pojo;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

/***
 * @Description: 接口返回结果的基类
 * 
 */
@NBSInstrumented
public class BasePojo implements Serializable{

	private static final long serialVersionUID = 1L;

	// 构造从Root向return对象
	public static Object parseFromJson(String json) {
		Gson gson = new Gson();
		return NBSGsonInstrumentation.fromJson(gson,json, BasePojo.class);
	}

	// 构造从return对象向Root
	public String getSign() {
		Gson gson = new Gson();
		NBSGsonInstrumentation.toJson(gson,this);
		return null;
	}

	// 构造从return对象向Root
	public String getCryptData() {
		Gson gson = new Gson();
		NBSGsonInstrumentation.toJson(gson,this);
		return null;
	}

	// 构造从this对向json
	public String getData() {
		// Gson serializes the runtime class, so fields declared in subclasses appear in the
		// output.
		Gson gson = new Gson();
		return NBSGsonInstrumentation.toJson(gson,this);
	}
}
