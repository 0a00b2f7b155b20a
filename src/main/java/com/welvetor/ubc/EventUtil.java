/*
 * Static helpers for the event-reporting code: free internal storage, two-decimal division, a
 * network check, an id hashed from device id, time and a random digit, and an activity's "page"
 * meta-data entry. makeSid hashes through stringMd5, which formats the digest through
 * byteArrayToHex.
 */
package com.welvetor.ubc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.welvetor.torrevia.system.Application;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class EventUtil {

    public int string2kb(String size) {

        return 0;
    }

    /**
     * 获取手机内部可用空间大小
     * @return 空间大小
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks = (long) stat.getAvailableBlocks();
        // The block count is widened to long before multiplying, so 1,000,000 free blocks of 4096
        // bytes give 4,096,000,000, which is past the int range.
        return availableBlocks * stat.getBlockSize();
    }

    public static double div(long partCache, long total) {
        BigDecimal p = new BigDecimal(partCache);
        BigDecimal t = new BigDecimal(total);
        // Keeps two decimals and rounds toward negative infinity: div(2, 3) gives 0.66 and div(-1,
        // 3) gives -0.34. A total of 0 makes BigDecimal throw ArithmeticException.
        return p.divide(t, 2, RoundingMode.FLOOR).doubleValue();
    }

    public static boolean isNetWorkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) Application.getInstance().getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the && stops before isAvailable would be
        // called on null.
        return connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable();
    }

    /**
     * 构造本次sid:设备号+时间戳+[0, 10) 的随机数
     */
    public static String makeSid() {
        long time = System.currentTimeMillis();
        // The seed is the clock again, so nextInt(10) yields a digit from 0 to 9, which is
        // appended after the timestamp.
        int seed = new Random(System.currentTimeMillis()).nextInt(10);
        return stringMd5(Application.getInstance().getDeviceId() + time + seed);
    }

    public static String stringMd5(String text) {
        String hash = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            // The digest is 16 bytes, so the hex string is 32 lowercase characters; getBytes uses
            // the platform default charset.
            hash = byteArrayToHex(md5.digest());
        } catch (NoSuchAlgorithmException ex) {

        }
        // Stays null when MD5 is unavailable; a null text throws NullPointerException before this
        // point.
        return hash;

    }

    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder();
        for (byte b : a) {
            // Masking turns the signed byte into 0..255 and %02x pads it to two digits, so -1
            // becomes "ff" and 10 becomes "0a"; an empty array yields "".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getMetaData(Activity activity) {
        try {
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (ai == null || ai.metaData == null) {
                return null;
            }
            Bundle bundle = ai.metaData;
            // Null comes back when the activity has no meta-data, has no "page" key, or its
            // component is not found.
            return bundle.getString("page");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
