/*
 * Plain holder of a Codec call's arguments, with no defaults, so both fields start null.
 */
package com.pellavio.verifypaysdk.view.component.bean;

/**
 * Parameters of the page's Codec calls (Encode / Decode): the codec type and the data.
 */
public class CodecBean {
	public String type;
	public String data;
}
