/*
 * Reads fixed device facts from the Android build constants and, when Bluetooth is on, the
 * adapter's name. Each getter returns its constant directly, and toStr gathers all of them into
 * one multi-line text block, one labelled line per value.
 */
package com.torrevia.core.utils;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

/**
 * 获取设备信息类
 */

public class DeviceUtil {

    /**
     * 获取厂商，如Xiaomi
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取品牌
     */
    public static String getBrand() {

        return Build.BRAND;

    }

    /**
     * 获取设备名
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 获取型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取产品名称
     */
    public static String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * 获取设备分辨标识
     */
    public static String getFinId() {
        return Build.FINGERPRINT;
    }

    /**
     * 获取api
     */
    public static int getSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceAlias() {
        // Fallback alias is the manufacturer and model joined by a hyphen.
        String deviceAlias = Build.MANUFACTURER + "-" + Build.MODEL;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is null on devices without Bluetooth; when it exists and is enabled, its
        // user-visible name replaces the fallback entirely.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            String deviceName = bluetoothAdapter.getName();
            deviceAlias = deviceName;
        }
        return deviceAlias;
    }

    public static String toStr() {
        // Calls every getter once in a fixed order, so getDeviceAlias may also query the Bluetooth
        // adapter here.
        StringBuffer toStr = new StringBuffer();
        toStr.append("DeviceUtil{\n");
        toStr.append(("Manufacturer:" + getManufacturer() + "\n"));
        toStr.append(("Brand:" + getBrand() + "\n"));
        toStr.append(("DeviceName:" + getDeviceName() + "\n"));
        toStr.append(("Model:" + getModel() + "\n"));
        toStr.append(("Product:" + getProduct() + "\n"));
        // The fingerprint line is the only one written without a label.
        toStr.append(("" + getFinId() + "\n"));
        toStr.append(("sdk:" + getSDK() + "\n"));
        toStr.append(("name:" + getDeviceAlias() + "\n"));
        toStr.append("}\n");

        return toStr.toString();

    }

}
