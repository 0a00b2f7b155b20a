/*
 * Holds an image's url and pic and is Parcelable, so it and lists of it can travel in a Bundle. It
 * writes and reads both strings in the same fixed order.
 */
package com.welvetor.torrevia.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One operation image (home pop-up and campaign dialogs); Parcelable, so a list of them travels in
 * a fragment's arguments.
 */
public class ImageData implements Parcelable {

	private String url;
	private String pic;

	public ImageData() {
	}

	/**
	 * The read order must match writeToParcel (url, then pic), or the two values come back
	 * swapped.
	 */
	protected ImageData(Parcel in) {
		url = in.readString();
		pic = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public int describeContents() {
		// 0 means that no file descriptors are written to the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(pic);
	}

	/**
	 * Parcel finds this by the name CREATOR, so it must stay public, static and so named.
	 */
	public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
		@Override
		public ImageData createFromParcel(Parcel in) {
			return new ImageData(in);
		}

		@Override
		public ImageData[] newArray(int size) {
			return new ImageData[size];
		}
	};
}
