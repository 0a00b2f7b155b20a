/*
 * Both fields start null; RequestUtils.sengPost, which takes an address and such a map, posts an
 * empty body for a null map.
 */
package com.pellavio.verifypaysdk.view.component.bean;

import java.util.Map;

/**
 * Parameters of the page's Remote.Ajax call: the address and the form fields to post.
 */
public class RemoteBean {
	public String url;
	public Map<String, String> params;
}
