/*
 * Serializable value holding a channel id and a starred flag, both set once by the constructor and
 * afterwards only read through getters.
 */
package com.welvetor.torrevia.cache;

import java.io.Serializable;

public class FavorChannel implements Serializable{
	private static final long serialVersionUID = 8061549228422093356L;
	private String chlid = null;
	private boolean isStar = false;
	
	public FavorChannel(String chlid, boolean isStar){
		this.chlid = chlid;
		this.isStar = isStar;
	}
	public String getChlid() {
		return chlid;
	}
	
	public boolean isStar() {
		return isStar;
	}
}
