/*
 * Plain holder with no defaults; both fields start null, and data carries the value stored beside
 * the key.
 */
package com.pellavio.verifypaysdk.view.component.bean;

/**
 * Parameters of the page's Storage calls (SaveData / ReadData): the key the value is kept under.
 */
public class StorageBean {
	public String key;
	public String data;
}
