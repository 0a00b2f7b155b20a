/*
 * Holds an order type's text, image and url and moves them between Android components as a
 * Parcelable: writeToParcel flattens the three Strings and CREATOR rebuilds an item through the
 * Parcel constructor.
 */
package com.welvetor.torrevia.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order type of the order types page, handed over in the intent extra "order_items".
 */
public class OrderTypeItem implements Parcelable {

	private String text;
	private String image;
	private String url;

	public OrderTypeItem(String text, String image, String url) {
		this.text = text;
		this.image = image;
		this.url = url;
	}

	/**
	 * Reads in the same order writeToParcel writes (text, image, url); reordering either side
	 * would swap the values on arrival.
	 */
	protected OrderTypeItem(Parcel in) {
		text = in.readString();
		image = in.readString();
		url = in.readString();
	}

	public static final Creator<OrderTypeItem> CREATOR = new Creator<OrderTypeItem>() {
		@Override
		public OrderTypeItem createFromParcel(Parcel in) {
			return new OrderTypeItem(in);
		}

		@Override
		public OrderTypeItem[] newArray(int size) {
			return new OrderTypeItem[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(image);
		dest.writeString(url);
	}

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
