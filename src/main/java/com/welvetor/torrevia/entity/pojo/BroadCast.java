/*
 * Parcelable and Serializable record of one operation-configured broadcast: a trigger URL, start
 * and end times, and a configuration code. The setters store raw values, and the getters replace
 * null through StringUtil, using its numeric variant for the two times. Parcelling writes and
 * reads the raw fields in one fixed order, so a null survives the round trip and is replaced only
 * when a getter reads it.
 */
package com.welvetor.torrevia.entity.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class BroadCast implements Parcelable, Serializable {

	private static final long serialVersionUID = -3402124084613117541L;
	/**
	 * url 触发地址; starttime 开始时间; endtime 结束时间; progid 运营配置代码
	 */
	protected String url;
	protected String starttime;
	protected String endtime;
	protected String progid;
	
	public BroadCast() {
		super();
	}

	/**
	 * Copies the four field references from tmp; passing null throws NullPointerException.
	 */
	public BroadCast(BroadCast tmp) {
		this.url = tmp.url;
		this.starttime = tmp.starttime;
		this.endtime = tmp.endtime;
		this.progid = tmp.progid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return StringUtil.getNonNullString(this.url);
	}

	public void setStartTime(String startTime) {
		this.starttime = startTime;
	}

	public String getStartTime() {
		return StringUtil.getNonNullNumString(this.starttime);
	}

	public void setEndTime(String endtime) {
		this.endtime = endtime;
	}

	public String getEndTime() {
		return StringUtil.getNonNullNumString(this.endtime);
	}

	public void setProgid(String progid) {
		this.progid = progid;
	}

	public String getProgid() {
		return StringUtil.getNonNullString(this.progid);
	}
	/**
	 * Availability depends on progid alone; url and the start and end times are not checked here.
	 */
	public boolean isAvailable() {
		return getProgid().length() > 0;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Raw fields are written in a fixed order that the Parcel constructor reads back by
		// position.
		dest.writeString(this.url);
		dest.writeString(this.starttime);
		dest.writeString(this.endtime);
		dest.writeString(this.progid);
	}

	public static final Creator<BroadCast> CREATOR = new Creator<BroadCast>() {
		@Override
		public BroadCast createFromParcel(Parcel source) {
			return new BroadCast(source);
		}

		@Override
		public BroadCast[] newArray(int size) {
			return new BroadCast[size];
		}
	};

	public BroadCast(Parcel in) {
		// Reads the fields in the same order writeToParcel wrote them.
		this.url = in.readString();
		this.starttime = in.readString();
		this.endtime = in.readString();
		this.progid = in.readString();
	}
}
