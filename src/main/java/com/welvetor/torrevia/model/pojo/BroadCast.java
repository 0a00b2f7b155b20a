/*
 * Holds a url, start and end times and a program id as text, and can travel as a Parcel or through
 * Java serialization. Getters pass raw fields through StringUtil helpers, while the copy
 * constructor and parcel code move raw values, so conversion happens only on read.
 */
package com.welvetor.torrevia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class BroadCast implements Parcelable, Serializable {

	private static final long serialVersionUID = -3402124084613117541L;
	protected String url;
	protected String starttime;
	protected String endtime;
	protected String progid;

	public BroadCast() {
	}
	
	/**
	 * Copies fields directly, not through getters, so a null stays null in the copy.
	 */
	public BroadCast(BroadCast broadCast) {
		url = broadCast.url;
		starttime = broadCast.starttime;
		endtime = broadCast.endtime;
		progid = broadCast.progid;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return StringUtil.getNonNullString(url);
	}
	
	public void setStartTime(String starttime) {
		this.starttime = starttime;
	}

	/**
	 * Uses getNonNullNumString, unlike url and progid, which use getNonNullString.
	 */
	public String getStartTime() {
		return StringUtil.getNonNullNumString(starttime);
	}

	public void setEndTime(String endtime) {
		this.endtime = endtime;
	}

	public String getEndTime() {
		return StringUtil.getNonNullNumString(endtime);
	}

	public void setProgid(String progid) {
		this.progid = progid;
	}

	public String getProgid() {
		return StringUtil.getNonNullString(progid);
	}

	/**
	 * Depends only on progid; url and the times play no part.
	 */
	public boolean isAvailable() {
		return getProgid().length() > 0;
	}

	public static final Parcelable.Creator<BroadCast> CREATOR = new Parcelable.Creator<BroadCast>() {

		@Override
		public BroadCast createFromParcel(Parcel source) {
			return new BroadCast(source);
		}

		@Override
		public BroadCast[] newArray(int size) {
			return new BroadCast[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order url, starttime, endtime, progid must match the Parcel constructor, which reads in
	 * the same sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(starttime);
		dest.writeString(endtime);
		dest.writeString(progid);
	}
	
	public BroadCast(Parcel parcel) {
		url = parcel.readString();
		starttime = parcel.readString();
		endtime = parcel.readString();
		progid = parcel.readString();
	}

}
