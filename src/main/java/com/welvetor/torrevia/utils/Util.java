/*
 * Static helpers for the app: coupon amount arithmetic, time and URL formatting, screen size and
 * density conversion, activity and fragment lifecycle checks, device and network probing, stream
 * and file reading, gzip compression, and comparing a package archive's signatures with the
 * installed app's. The class keeps no mutable state; the only shared state it writes is
 * NetStatusReceiver.netStatus, which checkNetwork overwrites. isFragmentDestroy delegates to
 * isActivityAliving, isMiUi to getSystemProperty and isApkValid to sameSignatures, and no method
 * depends on another being called first. Most failures are printed and turned into a fallback
 * value (empty string, null, false or raw bytes) rather than thrown.
 */
package com.welvetor.torrevia.utils;

import com.torrevia.core.utils.MobileUtil;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.welvetor.torrevia.system.NetStatusReceiver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Hex;

public class Util {
	/**
	 * 优惠券真实金额计算
	 *
	 * @param loanAmount
	 * @param couponType
	 * @param extendMsg1  金额上限
	 * @param extendMsg2  抵扣比例
	 * @return
	 */
	public static final double computeCouponRealAmount(double loanAmount,
													   String couponType, String extendMsg1, String extendMsg2) {
		double realAmt = 0.0;
		// giveAmt is extendMsg1 as a number: the cap for type "2", the preferred amount for type
		// "4", and the whole result for every other type.
		double giveAmt = StringUtil.parseDouble(extendMsg1);
		if ("2".equals(couponType)) {
			// Type "2" takes rate percent of the loan, rounds it to a whole number, then caps it
			// at giveAmt; e.g. loan 1000, rate 5, cap 30 gives 50, capped to 30. An empty
			// extendMsg2 leaves the result at 0.
			if (!TextUtils.isEmpty(extendMsg2)) {
				double rate = StringUtil.getNumberDouble(extendMsg2, 0.0);
				if (rate > 0) {
					realAmt = StringUtil.mul(loanAmount, StringUtil.div(rate, 100.0));
				}
				realAmt = Math.round(realAmt);
				// Because of the negation, a giveAmt of zero or below also replaces the result,
				// even when the rate was not positive.
				if (!(realAmt < giveAmt)) {
					realAmt = giveAmt;
				}
			}
		} else if ("4".equals(couponType)) {
			// A missing or non-positive percent skips the branch and the method returns 0.
			double percent = StringUtil.getNumberDouble(extendMsg2, 0.0);
			if (percent > 0) {
				// The percent share of the loan is truncated to an int, and the coupon may not
				// exceed what remains; e.g. loan 1000, percent 80 leaves 200, so giveAmt 150
				// returns 150 while giveAmt 300 or 0 returns 200.
				int giveAmount = (int) (StringUtil.mul(loanAmount, StringUtil.div(percent, 100.0)));
				if (giveAmt > 0 && giveAmt <= loanAmount - giveAmount) {
					return giveAmt;
				} else {
					return loanAmount - giveAmount;
				}
			}
		} else {
			realAmt = giveAmt;
		}
		return realAmt;
	}

	/**
	 * format time as yyyy-MM-dd HH:mm:ss
	 *
	 * @param iTimeInMills the time in mills
	 * @return
	 */
	public static String formatTime(long iTimeInMills) {
		// A new formatter per call, using the default locale and time zone; zero or negative input
		// returns the literal "0" instead of a date.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (iTimeInMills>0) return format.format(iTimeInMills);
		else return "0";
	}

	public static boolean isUserMoNumber(String mobile) {
		// Only length and a two-character prefix are checked, so non-digit characters pass; a null
		// mobile throws NullPointerException.
		if (mobile.length() == 11) {
			if (mobile.startsWith("13") || mobile.startsWith("15") || mobile.startsWith("18") || mobile.startsWith("14")) {
				return true;
			}
		}
		return false;
	}

	public static int getImageHeightByWidth(Context context, int imageWidth, int imageHeight) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Scales the height so the image spans the full screen width; e.g. screen 1080, image
		// 540x300 gives p = 0.5 and a height of 600. An imageWidth of 0 makes p zero and the
		// float-to-int cast yields Integer.MAX_VALUE.
		float p = ((float) imageWidth / (float) screenWidth);
		float imageViewHeight = imageHeight / p;
		return (int) imageViewHeight;
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative values; e.g. density 1.5 and 5 dp gives
		// 7.5 + 0.5, so 8 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse; e.g. 8 px at density 1.5 gives 5.33 + 0.5, so 5 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static String addParamToPrdUrl(String prdUrl) {
		// The marker goes before any '#' fragment and uses '&' when a query already exists, '?'
		// otherwise; a null URL is returned unchanged.
		if (prdUrl == null) return null;
		if (prdUrl.contains("#")) {
			StringBuilder sBuilder = new StringBuilder(prdUrl);
			if (prdUrl.indexOf("?") != -1 && prdUrl.indexOf("?") < prdUrl.indexOf("#")) {
				sBuilder.insert(prdUrl.indexOf("#"), "&from=app");
			}
			// This branch runs only when there was no '?' before the '#'. For
			// example, "a?x=1#top" becomes "a?x=1&from=app#top".
			if (prdUrl.indexOf("?") == -1 || prdUrl.indexOf("?") > prdUrl.indexOf("#")) {
				// With no '?' at all, "page#top" becomes "page?from=app#top".
				sBuilder.insert(prdUrl.indexOf("#"), "?from=app");
			}
			prdUrl = sBuilder.toString();
		}
		// Still true after the first block only when the URL had no '#'; e.g. "a?x=1" becomes
		// "a?x=1&from=app" and "a" becomes "a?from=app".
		if (!prdUrl.contains("#")) {
			StringBuilder sBuilder = new StringBuilder(prdUrl);
			if (sBuilder.indexOf("?") != -1) {
				sBuilder.append("&from=app");
			}
			if (sBuilder.indexOf("?") == -1) {
				sBuilder.append("?from=app");
			}
			prdUrl = sBuilder.toString();
		}
		return prdUrl;
	}

	/**
	 * True when the fragment can no longer show anything: not added, being removed, detached, or
	 * its activity is gone.
	 */
	public static boolean isFragmentDestroy(android.support.v4.app.Fragment fragment) {
		if (fragment == null || !fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()) {
			return true;
		}
		// A fragment that is added can still report a null activity, so it is checked before the
		// lifecycle test.
		Activity activity = fragment.getActivity();
		return activity == null || !isActivityAliving(activity);
	}

	public static boolean isActivityAliving(Activity activity) {
		// Activity.isDestroyed exists only from API 17, so older releases rely on isFinishing
		// alone; a null activity throws.
		if (Build.VERSION.SDK_INT >= 17) {
			if (activity.isFinishing() || activity.isDestroyed()) {
				return false;
			} else {
				return true;
			}
		} else {
			if (activity.isFinishing()) {
				return false;
			} else {
				return true;
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static int[] getScreenDispaly(Context context) {
		WindowManager wManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);

		// Uses the deprecated Display width and height getters; getScreenDispalySize gives the
		// same pair through Point on API 13 and above.
		return new int[]{wManager.getDefaultDisplay().getWidth(),
				wManager.getDefaultDisplay().getHeight()};

	}

	@TargetApi(13)
	public static int[] getScreenDispalySize(Context context) {
		WindowManager wManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		Point point = new Point();
		wManager.getDefaultDisplay().getSize(point);
		return new int[]{point.x, point.y};
	}

	public static String createUA(Context context) {

		String kitWname = MobileUtil.getVersionName(context);
		String androidVname = MobileUtil.getSystemVersion();
		String phoneMName = Build.MODEL;
		String DensityDpi = "";
		if (context != null) {
			// Concatenating the float density yields text like "3.0".
			DensityDpi = DensityDpi + context.getResources().getDisplayMetrics().density;
		}

		StringBuilder sb = new StringBuilder("");
		// Result looks like "torrevia/<version> (<model>;android <os>;Scale/3.0)". Scale is empty
		// when context is null.
		sb.append("torrevia").append("/").append(kitWname).append(" ").append("(")
				.append(phoneMName).append(";android ").append(androidVname)
				.append(";Scale/").append(DensityDpi).append(")");
		return sb.toString();
	}

	public static String inputStream2String(InputStream in, String
			encoding) {

		// Takes ownership of the stream: it is read to the end and closed in every path, including
		// failures.
		if (null == in) {
			return "";
		}

		BufferedReader reader = null;
		try {
			// A null encoding falls back to UTF-8; an unknown name throws
			// UnsupportedEncodingException, which ends in an empty result.
			reader = new BufferedReader(new InputStreamReader(in, (null == encoding ? "UTF-8" : encoding)));
			StringBuffer buffer = new StringBuffer();
			int length = 1024;
			char[] b = new char[length];
			int count = 0;
			// Reads in 1024-char chunks until read returns -1.
			while ((count = reader.read(b, 0, length)) > 0) {
				buffer.append(new String(b, 0, count));
			}
			return buffer.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only after an exception, so a failed read and an empty stream both give "".
		return "";
	}

	/**
	 * 判断网络是否连接
	 *
	 * @return
	 */
	public static boolean checkNetwork(Context context) {
		boolean netIsConnected = false;
		ConnectivityManager connManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			// Scans networks in the order the manager returns them and stops at the first
			// connected one.
			NetworkInfo[] nets = connManager.getAllNetworkInfo();
			if (nets != null) {
				for (int i = 0; i < nets.length; i++) {
					if (nets[i].isConnected()) {
						netIsConnected = true;
						if (nets[i].getType() == ConnectivityManager.TYPE_WIFI) {
							// Side effect: 1 when that first connected network is Wi-Fi and 2 for
							// any other type; netStatus stays as it was when nothing is connected.
							NetStatusReceiver.netStatus = 1;
						}
						else {
							NetStatusReceiver.netStatus = 2;
						}
						break;
					}
				}
			}
		}
		return netIsConnected;
	}

	// 压缩字符串
	public static byte[] compress(String str) {
		if (str == null || str.length() == 0) {
			// Null gives an empty array and "" gives its own empty bytes, so no gzip header is
			// written for empty input.
			return str == null ? new byte[0] : str.getBytes();
		}
		byte[] compressed;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		try {
			gzip = new GZIPOutputStream(out);
			// Encodes with the platform default charset.
			gzip.write(str.getBytes());
			// Closing finishes the gzip trailer into out; reading out before this would give
			// truncated data.
			gzip.close();
			compressed = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the raw uncompressed bytes are returned, which callers cannot tell apart
			// from gzip output.
			compressed = str.getBytes();
		}
		return compressed;
	}

	public static boolean isMiUi(){
		String manufacturer = MobileUtil.getManufacturer();
		// True when the version property is non-empty or the lowercase manufacturer string
		// matches.
		return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
				|| (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("xiaomi"));
	}

	public static boolean isSamsung() {
		String manufacturer = MobileUtil.getManufacturer();
		// Case-insensitive substring test on the manufacturer; a null or empty manufacturer gives
		// false. The next three checks work the same way.
		return (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("samsung"));
	}

	public static boolean isLetv() {
		String manufacturer = MobileUtil.getManufacturer();
		return (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("letv"));
	}

	public static boolean isHuawei() {
		String manufacturer = MobileUtil.getManufacturer();
		return (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("huawei"));
	}
	
	public static boolean isOppo() {
		String manufacturer = MobileUtil.getManufacturer();
		return (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo"));
	}

	/**
	 * 读取系统信息
	 *
	 * @param prop
	 * @return
	 */
	public static String getSystemProperty(String prop) {
		BufferedReader input = null;
		try {
			// Runs the getprop command and keeps only the first line of its output; readLine
			// returns null when there is none. IOException gives null.
			Process p = Runtime.getRuntime().exec("getprop " + prop);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			String result = input.readLine();
			input.close();
			return result;
		} catch (IOException ex) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param context
	 * @param apkPath
	 * @return true表示可信，false表示不可信
	 */
	public static boolean isApkValid(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			// The archive must parse, declare this app's package name and carry the same signature
			// set as the installed copy; any exception counts as invalid.
			PackageInfo info = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
			if (info != null) {
				ApplicationInfo appInfo = context.getApplicationInfo();
				if (appInfo.packageName.equals(info.packageName)) {
					PackageInfo installed = pm.getPackageInfo(appInfo.packageName,
							PackageManager.GET_SIGNATURES);
					if (installed != null && sameSignatures(installed.signatures, info.signatures)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private static boolean sameSignatures(Signature[] a, Signature[] b) {
		// Null or empty arrays never match, so unsigned archives are rejected.
		if (a == null || b == null || a.length == 0 || b.length == 0) {
			return false;
		}
		// Set equality ignores order and duplicates and relies on Signature.equals.
		return new HashSet<Signature>(Arrays.asList(a)).equals(new HashSet<Signature>(Arrays.asList(b)));
	}

	public static String getFileMD5(File file) {
		// Directories and missing paths give null; a null file throws NullPointerException.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];

		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}


		// Hex.encodeHex gives 32 lowercase hex characters for the 16-byte MD5 digest.
		return new String(Hex.encodeHex(digest.digest()));
	}

	/**
	 * 获取系统缓存线程池
	 *
	 * @return
	 */
	public static Executor getCachedThreadPool() {
		// Each call builds a separate pool; threads are created on demand and reclaimed after a
		// minute idle.
		return Executors.newCachedThreadPool();
	}

	/** 每毫秒的纳秒数。 */
	public static final long NANO_SEC_PER_MILLSEC = 1000 * 1000L;
}
