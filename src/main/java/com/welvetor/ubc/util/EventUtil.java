/*
 * Static helpers used when building reports: free internal storage, floored two-place division and
 * network availability. Others build a session id by MD5-hashing the device id, the time and a
 * random digit, look up a page id from an activity or from its manifest "page" meta-data, and
 * measure the Java-serialized size of an object.
 */
package com.welvetor.ubc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;

import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.rn.core.BaseReactActivity;
import com.welvetor.torrevia.system.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Random;

public class EventUtil {

    private static DecimalFormat df = new DecimalFormat("0.00");
    /**
     * 获取内部剩余存储空间
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // getBlockSize returns an int, but the product is taken in long, so e.g. 2,000,000 blocks
        // of 4096 bytes give 8,192,000,000 bytes without overflow.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 取两位小数，不进行四舍五入
     */
    public static double div(long v1, long v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // FLOOR cuts toward negative infinity at two places, so 7/3 gives 2.33 and -7/3 gives
        // -2.34; a v2 of 0 throws ArithmeticException.
        return b1.divide(b2, 2, RoundingMode.FLOOR).doubleValue();
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetWorkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // unavailable.
        if (cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * 生成sid
     */
    public static String makeSid() {
        // Concatenates the device id, the current millis and a digit from 0 to 9; e.g. id "abc",
        // millis 123 and digit 7 give "abc1237" before hashing.
        String str = Application.getInstance().getDeviceId() + System.currentTimeMillis() + new Random(System.currentTimeMillis()).nextInt(10);
        return stringMd5(str);
    }

    public static String stringMd5(String value){
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            return byteArrayToHex(digest.digest());
        } catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return null;
    }

    public static String byteArrayToHex(byte[] ba){
        char[] hexDigits={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        char[] buf=new char[ba.length * 2];
        int k = 0;
        for (byte b : ba) {
            // The byte is sign-extended to int, so after >>> 4 the 0x0f mask keeps only the high
            // nibble; e.g. -1 (0xff) gives 0x0fffffff, masked to 15, which is 'f'. A 16-byte
            // digest yields 32 hex characters.
            buf[k++] = hexDigits[b >>> 4 & 0x0f];
            buf[k++] = hexDigits[b & 0x0f];
        }
        return new String(buf);
    }

    public static String getMetaData(Activity activity) {
        String pageId = null;
        // MainTabActivity supplies its own id. Any other activity falls back to the "page"
        // meta-data of its manifest entry, and null comes back when that is absent or the lookup
        // fails.
        if (activity instanceof MainTabActivity) {
            pageId = ((MainTabActivity) activity).getPageId();
        } else {
            ActivityInfo info;
            try {
                info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    pageId = info.metaData.getString("page");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pageId;
    }

    public static String getPageId(Activity activity) {
        String pageId = null;
        // Same lookup as getMetaData, except that the activity supplying its own id is
        // BaseReactActivity.
        if (activity instanceof BaseReactActivity) {
            pageId = ((BaseReactActivity) activity).getPageId();
        } else {
            ActivityInfo info;
            try {
                info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    pageId = info.metaData.getString("page");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pageId;
    }

    public static String getMetaDataIgnoreIndex(Activity activity) {
        String pageId = null;
        ActivityInfo info;
        try {
            // Always reads the manifest, even for activities that report their own page id.
            info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                pageId = info.metaData.getString("page");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pageId;
    }

    public static float getDataSize(Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(baos);
            os.writeObject(object);
            // Whole kilobytes truncated to int, e.g. 2560 bytes gives 2, and the integer (mb *
            // 100) / 100 leaves that 2, returned as 2.0f. An object that is not Serializable
            // throws NotSerializableException, an IOException, and yields 0.
            int mb = (int) (baos.size()/1024f);
            return (mb * 100)/100;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

}
