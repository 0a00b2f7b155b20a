/*
 * Parcelable bank name and code pair. The creator reads the strings through the no-arg constructor
 * and assigns the private fields directly.
 */
package com.welvetor.torrevia.entity.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvetor.torrevia.entity.BaseData;

public class CommonBankInfo extends BaseData implements Parcelable {
	private String bank_name;
	private String bank_code;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The code is written before the name, and createFromParcel reads them back in that same
		// order.
		dest.writeString(bank_code);
		dest.writeString(bank_name);
	}

	public static final Parcelable.Creator<CommonBankInfo> CREATOR = new Parcelable.Creator<CommonBankInfo>() {

		@Override
		public CommonBankInfo createFromParcel(Parcel source) {
			// A nested class of CommonBankInfo may assign its private fields, so no setters are
			// needed here.
			CommonBankInfo bankInfo = new CommonBankInfo();
            bankInfo.bank_code = source.readString();
            bankInfo.bank_name = source.readString();
			return bankInfo;
		}

		@Override
		public CommonBankInfo[] newArray(int size) {
			return new CommonBankInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
