/*
 * Serializable data holder for one account entry. amountBonus, amountBalance, urlBonus,
 * urlBalance, detail and descPrefix have getters only, so outside code sets them only through
 * means that skip methods, such as deserialization.
 */
package com.welvetor.torrevia.entity.item;

import java.io.Serializable;

/**
 * One entry of an account module (AccountModule.items).
 */
public class AccountItem implements Serializable {

	/**
	 * Kept fixed so that data serialized earlier can still be read after compatible field changes;
	 * changing it makes that data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String url;
	private String image;
	private String text;
	/**
	 * Amounts and count are kept as strings, and nothing here parses them as numbers.
	 */
	private String amount;
	private String amountBonus;
	private String amountBalance;
	private String urlBonus;
	private String urlBalance;
	private String detail;
	private String descPrefix;
	private String more;
	private String title;
	private String count;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountBonus() {
		return amountBonus;
	}

	public String getAmountBalance() {
		return amountBalance;
	}

	public String getUrlBonus() {
		return urlBonus;
	}

	public String getUrlBalance() {
		return urlBalance;
	}

	public String getDetail() {
		return detail;
	}

	public String getDescPrefix() {
		return descPrefix;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
