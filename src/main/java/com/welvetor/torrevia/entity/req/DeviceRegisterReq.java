/*
 * Registers a device with its Android id, MAC address, IMEI, push register id and a list of
 * PushChannel entries. Only the IMEI and the register id can be read back.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import java.util.List;

/**
 * Request of HttpTag.REGISTER_DEVICE.
 */
public class DeviceRegisterReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String android_id;
	private String mac_addr;
	private String imei;
	/**
	 * Each entry pairs a device id with a platform; setChannels stores the given list reference,
	 * not a copy.
	 */
	private List<PushChannel> channels;
	private String register_id;

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	public void setMac_addr(String mac_addr) {
		this.mac_addr = mac_addr;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setChannels(List<PushChannel> channels) {
		this.channels = channels;
	}

	public String getRegister_id() {
		return register_id;
	}

	public void setRegister_id(String register_id) {
		this.register_id = register_id;
	}
}
