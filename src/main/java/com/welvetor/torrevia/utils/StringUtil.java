/*
 * Static string helpers: URL query parsing, query-parameter insertion and MD5 request signing;
 * hex, MD5 and Base64 encoding; width-aware length and truncation that weighs CJK characters as
 * two; half-width and full-width conversion; lenient number parsing with fallbacks; and
 * fen-to-yuan money formatting built on the BigDecimal helpers div and round. Most methods keep no
 * state of their own; the shared pieces are a Random and a one-decimal DecimalFormat in static
 * fields, plus the "allUsername" preference entry that saveUsername rewrites. The money formatters
 * chain: fen2yuan divides by 100, rounds to two places and passes its text to formatAmountStrOld,
 * and fenToYuanDecimal and formatAmountDecimalGrouped reformat that result again.
 */
package com.welvetor.torrevia.utils;

import com.torrevia.core.utils.MobileUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.welvetor.torrevia.system.Application;
import com.renrelor.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 关于string的一些util
 */

public class StringUtil {
	/**
	 * Shared by all callers of getRandomNum, so they draw from one sequence.
	 */
	private static Random random = new Random();
	/**
	 * Pattern "0.0" gives exactly one fraction digit, rounding half-even; tenTh2wan depends on
	 * that single digit when it strips a trailing ".0", e.g. 12345 / 10000 = 1.2345 formats as
	 * "1.2".
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.0");

	public static String getRandomNum() {
		// nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1, so the text is never
		// negative and has at most ten digits.
		int num = random.nextInt(Integer.MAX_VALUE);
		return num + "";
	}

	/**
	 * getScheme, getHost and getParameter each parse the url again through this; text without a
	 * scheme, such as "a/b?x=1", gives a null scheme and host.
	 */
	public static Uri getUri(String url) {
		return Uri.parse(url);
	}

	public static String getScheme(String url) {
		return getUri(url).getScheme();
	}

	public static String getHost(String url) {
		return getUri(url).getHost();
	}

	/**
	 * getQueryParameter returns the decoded value of the first matching key, or null when the key
	 * is absent; parseUrlParams, by contrast, keeps raw text and the last duplicate.
	 */
	public static String getParameter(String url, String key) {
		return getUri(url).getQueryParameter(key);
	}

	/**
	 * Entries are lower-cased in the default locale and joined with no separator, e.g. ["Home",
	 * "Detail"] gives "homedetail"; an empty list gives "".
	 */
	public static String getRNModuleName(List<String> list) {
		StringBuilder sb = new StringBuilder();

		for (String path : list) {
			sb.append(path.toLowerCase());
		}

		return sb.toString();
	}

	/**
	 * Takes the text after the first "?", splits it on "&", and stores each pair that has a "="
	 * followed by at least one character; a later duplicate key overwrites an earlier one. Values
	 * are not URL-decoded and a "#" fragment is not removed, so "a?x=1&y=&z=2#f" gives {x=1,
	 * z=2#f}.
	 */
	public static Map<String, String> parseUrlParams(String url) {
		Map<String, String> pramMap = new HashMap<String, String>();
		int position = url.indexOf("?");

		// No "?" at all, or a "?" as the last character, means there is no query, so the empty map
		// is returned.
		if (position == -1) {
			return pramMap;
		}

		if (position >= url.length() - 1) {
			return pramMap;
		}

		String content = url.substring(position + 1);
		String[] params = content.split("&");
		if (content == null || content.length() <= 0 || params == null
				|| params.length <= 0) {
			return pramMap;
		}

		for (int i = 0; i < params.length; i++) {
			String param = params[i];
			if (param == null) {
				continue;
			}

			int pos = param.indexOf("=");
			if (pos == -1) {
				continue;
			}

			// A pair whose "=" is its last character, such as "y=", is dropped instead of being
			// stored with an empty value, while "=v" is kept under the empty key.
			if (pos >= param.length() - 1) {
				continue;
			}

			String key = param.substring(0, pos);
			String value = param.substring(pos + 1);
			pramMap.put(key, value);
		}

		return pramMap;
	}

	/**
	 * Builds the MD5 signature over five fields: appver, devid, the last path segment of url
	 * stored as cgi, sid stored as qn-rid, and a constant secret.
	 */
	public static String signUrl(String url, String appver, String devid,
			String sid) {
		try {
			URI uri = URI.create(url);
			// For a url whose path is "/api/v1/getInfo", split gives ["", "api", "v1", "getInfo"]
			// and "getInfo" becomes cgi; a trailing "/" is ignored, because split drops trailing
			// empty strings.
			String path = uri.getPath();
			String[] strPath = path.split("\\/");
			// A path of only "/" splits to an empty array, so "" is returned instead of a
			// signature.
			if (strPath == null || strPath.length <= 0) {
				return "";
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("appver", appver);
			map.put("devid", devid);
			map.put("cgi", strPath[strPath.length - 1]);
			map.put("qn-rid", sid);
			map.put("secret", "YOUR_SIGN_SECRET");

			// Sorting the key names fixes the order as appver, cgi, devid, qn-rid, secret, so the
			// signed text does not depend on HashMap iteration order.
			Object[] key = map.keySet().toArray();// 提取key集合
			Arrays.sort(key);// 排序

			StringBuffer signBuffer = new StringBuffer();
			// The first pair is written without a leading "&", e.g. "appver=1.0&cgi=getInfo&...";
			// a null argument is appended as the text "null".
			signBuffer.append(key[0]).append("=").append(map.get(key[0]));
			for (int i = 1, l = key.length; i < l; i++) {
				signBuffer.append("&").append(key[i]).append("=")
						.append(map.get(key[i]));
			}
			return StringUtil.toMd5(signBuffer.toString());
		} catch (Exception e) {
		}

		// Any exception is swallowed and "" is returned; this includes IllegalArgumentException
		// from URI.create on a malformed url and a NullPointerException when an opaque URI has no
		// path.
		return "";
	}

	/**
	 * 颜色 红 绿 蓝 不透明度 0xffffffff 1 8 8 16 进制 转换为 基本颜色 解析
	 * str--是整数string或者是16进制的string 转换
	 * 
	 * @param str
	 *            字符串
	 * @return 字符串
	 */
	public static String stringToColor(String str) {
		// Text that already contains "#" passes through unchanged. Any other text is parsed as a
		// decimal long and written as lower-case hex without zero padding, e.g. "4294901760"
		// becomes "#ffff0000" and "255" becomes "#ff". Unparsable text, and a null str (which
		// throws at contains), end in the catch and give "".
		String strColor = str;
		try {
			if (!strColor.contains("#")) {
				// 10进制转16进制
				strColor = "#" + Long.toHexString(Long.parseLong(str));
			}
		} catch (Exception e) {
			strColor = "";
			e.printStackTrace();
		}
		return strColor;
	}

	/**
	 * getBytes uses the platform default charset, which is UTF-8 on Android. The 16-byte digest
	 * becomes 32 lower-case hex digits, and "error" is returned only when MD5 is unavailable.
	 */
	public static String toMd5(String str) {
		String result = "error";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(str.getBytes());
			result = toHexString(md.digest(), "");
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

	/**
	 * Streams the file through the digest in 1024-byte chunks, so the whole file is never held in
	 * memory. Returns null for a path that is not a regular file and for any read failure.
	 */
	public static String getFileMD5(File file) {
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
		return toHexString(digest.digest(), "");
	}

	/**
	 * @param bytes
	 * @param separator
	 * @return 字节转16进制
	 */
	public static String toHexString(byte[] bytes, String separator) {
		// Each byte is masked with 0xFF to get 0 to 255 and written as two lower-case hex digits,
		// padded with "0" below 16: byte -1 gives "ff" and 10 gives "0a". The separator follows
		// every byte, including the last, so {1, 2} with ":" gives "01:02:".
		StringBuilder hexString = new StringBuilder();
		for (byte wchar : bytes) {
			if ((wchar & 0xFF) < 16) {
				hexString.append(
						"0" + java.lang.Integer.toHexString(0xFF & wchar))
						.append(separator);
			} else {
				hexString.append(java.lang.Integer.toHexString(0xFF & wchar))
						.append(separator);
			}
		}
		return hexString.toString();
	}

	/**
	 * 判断中GBK字符长度
	 * 
	 * @param s
	 * @return
	 */
	public static int length(String s) {
		int valueLength = 0;
		// Each char from U+0391 (Greek capitals) through U+FFE5 (full-width forms) counts 2 and
		// every other char counts 1, so "ab中" gives 4. That range also covers surrogates, so a
		// character outside the BMP, such as an emoji, counts 4.
		String chinese = "[\u0391-\uFFE5]";
		/*
		 * 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		 */
		for (int i = 0; i < s.length(); i++) {
			/* 获取一个字符 */
			String temp = s.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 * @param s
	 * @param length
	 * @return
	 * 
	 *         截取字符串
	 */
	public static String getSubString(String s, int length) {
		// Uses the same width rule as length and keeps whole characters while the running width
		// stays within length; no ellipsis is added.
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		StringBuffer sb = new StringBuffer();
		/*
		 * 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		 */
		for (int i = 0; i < s.length(); i++) {
			/* 获取一个字符 */
			String temp = s.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
			// The first char that would push the width past the limit ends the loop: with length
			// 3, "ab中d" keeps "ab", because 中 would bring the width to 4.
			if (valueLength > length)
				break;
			sb.append(temp);

		}
		return sb.toString();
	}

	/**
	 * 获取登录时返回的Authorization的加密信息
	 * 
	 * @param signature
	 * @param secretName
	 * @return
	 */
	public static String getOAuthInfo(String signature, String secretName) {
		// 保证签名不为空
		if (null == secretName) {
			return null;
		}
		if (signature != null) {
			// signature is read as "k=v&k=v" text, and the first pair whose key equals secretName
			// wins. "token=" splits to ["token"] and returns "", an absent key returns null, and
			// "a=b=c" returns "b", because only keyValue[1] is used.
			String[] strs = signature.split("&");
			for (int i = 0; i < strs.length; i++) {
				String str = strs[i];
				String[] keyValue = str.split("=");
				if (secretName.equals(keyValue[0])) {
					return keyValue.length < 2 ? "" : keyValue[1];
				}
			}
		}
		return null;
	}

	/**
	 * 合并两个byte数组
	 * 
	 * @param orgin
	 *            原byte数组
	 * @param cast
	 *            需要附加的后面的数组
	 * @param start
	 *            起始文职
	 * @param length
	 *            需要的数组长度
	 * @return
	 */
	public static byte[] appendBytes(byte[] orgin, byte[] cast, int start,
			int length) {
		// A null orgin is treated as empty. Otherwise orgin is copied, followed by cast[start]
		// through cast[start + length - 1]: orgin {1,2}, cast {7,8,9}, start 1, length 2 gives
		// {1,2,8,9}. start + length must not exceed cast.length, or the copy throws
		// ArrayIndexOutOfBoundsException.
		if (orgin == null)
			orgin = new byte[0];
		// When there is nothing to append, the input array itself is returned rather than a copy,
		// so the caller shares it.
		if (cast == null || length == 0)
			return orgin;
		byte[] newLength = new byte[orgin.length + length];
		for (int i = 0; i < newLength.length; i++) {
			if (i < orgin.length) {
				newLength[i] = orgin[i];
			} else {
				newLength[i] = cast[start + i - orgin.length];
			}
		}
		return newLength;
	}

	/**
	 * http的返回是json格式
	 * 
	 * @param retrunStr
	 * @return
	 */
	public static boolean isReturnFail(String retrunStr) {
		JSONObject object = null;
		try {
			object = JSONObjectInstrumentation.init(retrunStr);
		} catch (JSONException e) {
		}

		// Failure means either that init threw JSONException, leaving object null, or that the
		// object has a "fail" key whose value is not JSON null; {"fail":0} counts as failure,
		// while {"ok":1} does not.
		return object == null || !object.isNull("fail");
	}

	/**
	 * 图片缓存时，从完整的图片链接中取出图片名称（最后一个“/”之后的部分）
	 * 
	 * @param url
	 * @return
	 */
	public static String getImageFileName(String url) {
		if (url == null)
			return "";
		// Any url longer than seven chars yields the text after its last "/", or the whole url
		// when there is no "/": "img/x/p.png" gives "p.png", and a url ending in "/" gives "".
		// Seven chars or fewer give "".
		if (url.length() > 7) // 'http://'
			return url.substring(url.lastIndexOf("/") + 1, url.length());
		else
			return "";
	}

	/**
	 * 编码utf-8
	 * 
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String urlEncode(String str)
			throws UnsupportedEncodingException {
		if (str == null) {
			str = "";
		}
		// URLEncoder does form encoding: a space becomes "+", "~" becomes "%7E" and "*" stays as
		// it is. The replacements below turn these into percent-encoding, so "a b*~" becomes
		// "a%20b%2A~". A literal "+" is already "%2B" at this point and is not affected. A null
		// str is encoded as "".
		String encodeResult = URLEncoder.encode(str, "utf-8");
		// 处理java中特殊字符与签名算法的区别
		encodeResult = encodeResult.replaceAll("\\+", "%20");
		encodeResult = encodeResult.replaceAll("%7E", "~");
		encodeResult = encodeResult.replaceAll("\\*", "%2A");
		return encodeResult;
	}

	/**
	 * 解码utf-8
	 * 
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */

	public static String urlDecode(String str)
			throws UnsupportedEncodingException {
		// URLDecoder turns "+" into a space and throws IllegalArgumentException on a malformed "%"
		// escape.
		return URLDecoder.decode(str, "utf-8");
	}

	/**
	 * 从tag获取id
	 * 
	 * @param tag
	 * @return
	 */

	public static String getIdFromTag(String tag) {
		String id = "";
		if (tag == null || "".equals(tag))
			return id;
		// Returns the text after the last ".", so "com.app.Item.42" gives "42"; a tag without "."
		// or ending in "." gives "".
		int position = tag.lastIndexOf(".");
		if (position == -1)
			id = "";
		else
			id = tag.substring(position + 1, tag.length());
		return id;
	}

	public static String[] list2Array(List<String> list) {
		// Null and empty lists both give null, not an empty array, so callers must check for null.
		if (list == null || list.size() == 0)
			return null;
		String[] array = new String[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	public static String getScreenMinSide() {
		String length = "";
		int width = MobileUtil.getScreenWidthIntPx(Application.getInstance().getApplication());
		int height = MobileUtil.getScreenHeightIntPx(Application.getInstance().getApplication());
		// Returns the smaller of the two values as text, so swapping width and height gives the
		// same result; a square screen returns the height.
		if (width >= height) {
			length = String.valueOf(height);
		} else {
			length = String.valueOf(width);
		}
		return length;
	}

	public static String cutOffString100(String content) {
		return cutOffString(content, 100);
	}

	public static String cutOffString(String content, int maxLen) {
		// TextUtils.isEmpty covers null and "", which are returned unchanged. Longer text is cut
		// to maxLen chars and "..." is appended, so the result is maxLen + 3 long: with maxLen 5,
		// "abcdefg" becomes "abcde...".
		if (!TextUtils.isEmpty(content) && content.length() > maxLen) {
			return content.substring(0, maxLen) + "...";
		}
		return content;
	}

	public static String cutDateString(String dateValue) {
		if (!TextUtils.isEmpty(dateValue)) {
			// Drops the first five and the last three chars, so text shaped like "yyyy-MM-dd
			// HH:mm:ss" becomes "MM-dd HH:mm". Non-empty input shorter than eight chars throws
			// StringIndexOutOfBoundsException.
			return dateValue.substring(5, dateValue.length() - 3);
		}
		return dateValue;
	}

	public static String StringFilter(String str) {
		String s = str;
		Matcher m;
		try {
			String regEx = "[『』]";
			// Replaces the full-width 【, 】 and ！ with ASCII [, ] and !, then removes 『 and 』 and
			// trims, so "【新】 好！ " gives "[新] 好!". Only PatternSyntaxException is caught, so a null
			// str throws NullPointerException.
			s = str.replaceAll("【", "[").replaceAll("】", "]")
					.replaceAll("！", "!");
			Pattern p = Pattern.compile(regEx);
			m = p.matcher(s);
		} catch (PatternSyntaxException e) {
			return s;
		}
		return m.replaceAll("").trim();
	}

	/**
	 * 半角转全角
	 * 
	 * @param input
	 *            String.
	 * @return 全角字符串.
	 */
	public static String ToSBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The space maps to the ideographic space U+3000. Each printable ASCII char from '!'
			// (0x21) to '~' (0x7E) moves up by 65248 (0xFEE0) into the full-width block, so 'A'
			// (0x41) becomes U+FF21. Control chars and non-ASCII chars are left as they are.
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177' && c[i] > ' ') {
				c[i] = (char) (c[i] + 65248);

			}
		}
		return new String(c);
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {

		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Reverses ToSBC: U+3000 becomes a space, and U+FF01 to U+FF5E move down by 65248 to
			// '!' through '~', so U+FF41 becomes 'a'.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		String returnString = new String(c);

		return returnString;
	}

	public static int getTypeOfChar(char input) {
		// Returns 0 for ideographs in U+4E00 to U+9FBF, 1 for digits, 2 for other letters, 4 for
		// other chars in the blocks isChinese accepts (CJK punctuation and the like), and 3 for
		// everything else. The order matters: Character.isLetter is true for CJK ideographs, so
		// the isCnHz test must come first, and full-width digits and letters give 1 or 2 before
		// the isChinese test is reached.
		if (isCnHz(input))
			return 0;
		if (Character.isDigit(input))
			return 1;
		if (Character.isLetter(input))
			return 2;
		if (isChinese(input) && !isCnHz(input))
			return 4;
		return 3;
	}

	/**
	 * 判断字符是否为汉字
	 * 
	 * @param c
	 *            char
	 * @return boolean
	 */
	public static boolean isCnHz(char c) {
		return String.valueOf(c).matches("[\u4e00-\u9fbf]");
	}

	/**
	 * 判断一个字符是否是中文
	 * 
	 * @param c
	 *            字符
	 * @return 是否是中文
	 */
	public static boolean isChinese(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		// The test is by Unicode block, so besides ideographs it accepts CJK punctuation such as
		// "。", half-width and full-width forms, and General Punctuation such as "—" and "…".
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION) {
			return true;
		}
		return false;
	}

	public static String getNextWord(String value, int expect) {
		String word = "";
		char[] chars = value.toCharArray();
		// Collects the leading run of chars whose getTypeOfChar equals expect and stops at the
		// first mismatch. With expect 1, "123abc" gives "123", and "abc123" gives "", because the
		// first char already differs.
		for (int i = 0; i < chars.length; i++) {
			int source = getTypeOfChar(chars[i]);
			if (source == expect) {
				word = word + String.valueOf(chars[i]);
			} else {
				break;
			}
		}
		return word;
	}

	/**
	 * 去除空白字符
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* also matches the empty string, so replaceAll inserts nothing at those positions
			// and removes each whitespace run: "a b\tc\n" gives "abc". A null str gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 长度为len*2个字符，其中中文占两个字节，英文占1个字节，超出时截取并加...。
	 * 
	 * @param str
	 * @return
	 */
	public static String subString(String str, int len) {
		str = (null != str) ? str : "";

		int wordCount = 0;
		int f = 0;
		// len is counted in double-width units: the budget is len * 2, chars below 128 count 1 and
		// all others count 2, so len 2 allows four ASCII chars or two Chinese chars.
		len = len * 2;
		int length = 0;
		int i = 0;
		for (; i < str.length(); i++) {
			if (str.charAt(i) < 128) {
				wordCount = wordCount + 1;
			} else {
				wordCount = wordCount + 2;
			}
			// length records the index of the first char that pushes the count past the budget; a
			// cut keeps only the chars before that index.
			if (wordCount > len && f == 0) {
				f = 1;
				length = i;
			}
			if (wordCount >= len + 2) {
				break;
			}
		}

		// The text is cut only when the count reaches budget + 2 at a char that is not the last.
		// With len 2, "abcdefg" becomes "abcd...", while "abcdef" and "abcde" come back whole,
		// because the sixth unit falls on the last char or is never reached.
		if (wordCount >= len + 2 && (i != str.length() - 1)) {
			str = str.substring(0, length);
			str = str + "...";
		}
		return str;
	}

	public static int showLength(String str) {
		int wordCount = 0;
		// Chars below 128 count 1 and all others count 2, so "ab中" gives 4; unlike length,
		// non-ASCII chars below U+0391, such as "é", also count 2.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < 128) {
				wordCount = wordCount + 1;
			} else {
				wordCount = wordCount + 2;
			}
		}
		return wordCount;
	}

	/**
	 * 一万到一千万之间以万为单位，一千万及以上以亿为单位，保留一位小数（.0省略）
	 */
	public static String tenTh2wan(long salesNum) {
		// From 10000 to 9999999 the value is divided by 10000 and given one decimal, with ".0"
		// stripped: 12345 gives "1.2" and 50000 gives "5". From 10000000 up it is divided by
		// 100000000, so 12345678 gives "0.1" and 150000000 gives "1.5". Smaller values are
		// returned as they are, and no unit text is added.
		if (salesNum >= 10000 && salesNum < 10000000) {
			String number = decimalFormat.format(((double) salesNum / 10000));
			if (number.contains(".0")) {
				number = number.substring(0, number.length() - 2);
			}
			number = "" + number + "";
			return number;
		} else if (salesNum >= 10000000) {
			String number = decimalFormat.format(((double) salesNum / 100000000));
			if (number.contains(".0")) {
				number = number.substring(0, number.length() - 2);
			}
			number = number + "";
			return number;
		}
		return "" + salesNum;
	}

	/**
	 * 一万到一千万之间以万为单位，一千万及以上以亿为单位，保留一位小数（.0省略）
	 */
	public static String tenTh2wan(String salesNum) {
		if (salesNum != null) {
			// Non-numeric text makes Long.parseLong throw NumberFormatException to the caller;
			// only null gives "0".
			return tenTh2wan(Long.parseLong(salesNum));
		}
		return "0";
	}

	public static String List2String(Object xx) {
		String result = "";
		if (xx == null) {
			return result;
		}
		// The character class matches '[', '|', ' ' and ']', so a List whose toString is "[a, b]"
		// becomes "a,b"; spaces and '|' inside the elements are removed too.
		result = xx.toString().replaceAll("[\\[| |\\]]", "");
		return result;

	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param input
	 *            输入的字符串
	 * @return true 表示为空,false表示不为空
	 */
	public static boolean isNullOrEmpty(String input) {
		boolean flag = false;
		if (input == null || input.length() == 0) {
			flag = true;
		}

		return flag;
	}

	/**
	 * 是否包含中文
	 * 
	 * @param str
	 *            需要验证的字符串
	 * @return
	 */
	public static final boolean hasChinese(String str) {
		if (str == null)
			return false;

		char[] data = str.toCharArray();

		// Returns true at the first char in any block isChinese accepts, so punctuation alone, as
		// in "a…", is enough.
		for (int i = 0;i<data.length;i++) {
			if (isChinese(data[i]))
				return true;
		}

		return false;
	}

	/**
	 * str转long，如果异常返回0
	 * 
	 * @param str
	 * @return
	 */
	public static long parseLong(String str) {
		long ret = 0;
		try {
			// Long.valueOf throws on null, blank, decimal or out-of-range text; all of these give
			// 0, which cannot be told apart from a real "0".
			ret = Long.valueOf(str);
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * 返回非空字串
	 * 
	 * @param str
	 * @return
	 */
	public static String getNonNullString(String str) {
		return str == null ? "" : str;
	}
	
	/**
	 * 返回非空数字字串
	 * 
	 * @param str
	 * @return
	 */
	public static String getNonNullNumString(String str) {
		return str == null ? "0" : str;
	}
	
	/**
	 * str转int，如果异常返回defaultVal
	 * 
	 * @param str
	 * @return
	 */
	public static int getNumberInt(String str, int defaultVal) {
		int ret = defaultVal;
		try {
			// Integer.valueOf accepts only an optional sign and decimal digits, so "12.0", " 12"
			// and values beyond int range all give defaultVal.
			ret = Integer.valueOf(str);
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * str转long，如果异常返回defaultVal
	 * 
	 * @param str
	 * @return
	 */
	public static long getNumberLong(String str, long defaultVal) {
		long ret = defaultVal;
		try {
			ret = Long.valueOf(str);
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * str转double，如果异常返回defaultVal
	 * 
	 * @param str
	 * @return
	 */
	public static double getNumberDouble(String str, double defaultVal) {
		double ret = defaultVal;
		try {
			// Double.valueOf trims whitespace and accepts forms such as "1e3", "NaN" and
			// "Infinity"; null and unparsable text give defaultVal.
			ret = Double.valueOf(str);
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * 返回非空浮点数字串
	 * 
	 * @param str
	 * @return
	 */
	public static String getNonNullFloatString(String str) {
		return str == null ? "0.0" : str;
	}

	/**
	 * 
	 * 返回非空字串数组
	 * 
	 * @param str
	 *            字串数组
	 * @return 非空的字串数组
	 */
	public static String[] getNonNullStringArray(String[] str) {
		return str == null ? new String[0] : str;
	}

	/**
	 * 
	 * 以一定形式连接
	 * 
	 * @param vec
	 *            需要连接的对象
	 * @param connector
	 *            连接符号
	 */
	public static String join(List<String> vec, String connector) {
		StringBuffer buf = new StringBuffer();

		// The connector goes only between elements, not after the last; null elements appear as
		// "null", and an empty list gives "".
		final int vecSize = vec.size();
		for (int i = 0; i < vecSize; ++i) {
			buf.append(String.valueOf(vec.get(i)));

			if (i < (vecSize - 1)) {
				buf.append(connector);
			}
		}

		return buf.toString();
	}

	/**
	 * 
	 * 忽略大小写的开头判断
	 * 
	 * @param input
	 *            被判断的字串
	 * @param key
	 *            判断的字串
	 * @return 忽略大小的以此开头
	 */
	public static boolean startWithIgnoreCase(final String input,
			final String key) {
		if ((input != null) && (key != null)) {
			// Both sides are lower-cased in the default locale before the comparison; a null
			// argument gives false, and an empty key gives true for any non-null input.
			final String inputLower = input.toLowerCase();
			final String keyLower = key.toLowerCase();
			return inputLower.startsWith(keyLower);
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 截取日期字符串中的年、月、日，以“.”连接
	 * 
	 * @param input
	 * @return
	 */
	public static final String dateStringTransfer(final String input) {
		String result = "";
		// Reads fixed positions of "yyyy-MM-dd..." text, chars 0-3, 5-6 and 8-9, and joins them
		// with "."; whatever chars sit at 4 and 7 are ignored. Input shorter than ten chars throws
		// StringIndexOutOfBoundsException.
		result += input.substring(0, 4);
		result += ".";
		result += input.substring(5, 7);
		result += ".";
		result += input.substring(8, 10);
		return result;
	}

	/**
	 * 
	 * 是否是手机号码
	 * 
	 * @return
	 */
	public static final boolean isPhoneNo(final String phonenumber) {
		// Matches exactly eleven ASCII digits that begin with 1 followed by 3, 4, 5, 7 or 8.
		String regEx = "^(1[34578][0-9])\\d{8}$";
		return phonenumber.matches(regEx);
	}

	/**
	 * 
	 * 格式化日期
	 * 
	 * @param input
	 * @return
	 */
	public static final String formatDateStr(final String input,
			final String pattern) {
		String result = "";
		// The input is parsed and formatted back with the same pattern, which normalises it;
		// SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
		// over into the next year. On a parse failure the result is "".
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		try {
			Date tempDate = dateFormat.parse(input);
			result = dateFormat.format(tempDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * 将日期类转成字符串
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static final String formatDate(final Date date, final String pattern) {
		// Formats in the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}

	/**
	 * 
	 * 将字符串转成日期
	 * 
	 * @param input
	 * @param pattern
	 * @return
	 */
	public static final Date parseDate(final String input, final String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Date result = null;
		try {
			// Returns null when input does not match pattern. parse reads only a leading match, so
			// text after a valid date is ignored.
			result = dateFormat.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * 将元转成分
	 * 
	 * @param yuanStr
	 * @return
	 */
	public static final String yuan2fen(String yuanStr) {
		String result = "";
		// Works on the text only. "00" is appended so that two digits always follow the point,
		// then the point is removed and digits past the second decimal are dropped, not rounded:
		// "12.3" gives "1230", "12.345" gives "1234", "12" gives "1200" and ".5" gives "50".
		int position = yuanStr.indexOf(".");
		if (position != -1) {
			String tempStr = yuanStr + "00";
			result = tempStr.substring(0, position);
			result += tempStr.substring(position + 1, position + 3);
		} else {
			result = yuanStr + "00";
		}
		return result;
	}

	/**
	 * 
	 * 将分转为元
	 * 
	 * @param input
	 *            分
	 * @return 相应的元
	 */
	public static final String fen2yuan(String input) {
		String yuan = "0";

		try {
			// 保留2位小数
			double yuanDouble = Double.parseDouble(round(div(Double.parseDouble(input), 100), 2));
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			yuan = nf.format(yuanDouble);
		} catch (Exception ex) {
			return yuan;
		}

		yuan = formatAmountStrOld(yuan);
		return yuan;
	}
	/**
	 * 
	 * 将分转为元
	 * 
	 * @param input
	 *            分
	 * @return 相应的元
	 */
	public static final String fen2yuanFormat(String input) {
		String yuan = "0.00";
		
		try {
			// 保留2位小数
			double yuanDouble = Double.parseDouble(round(div(Double.parseDouble(input), 100), 2));
			// A zero amount returns "0.00" at once. Otherwise formatAmountStr always shows two
			// decimals, so "1200" gives "12.00" and "5" gives "0.05".
			if (yuanDouble==0) {
				return "0.00";
			}else{
				NumberFormat nf = NumberFormat.getInstance();
				nf.setGroupingUsed(false);
				yuan = nf.format(yuanDouble);
			}
		} catch (Exception ex) {
			return yuan;
		}
		
		yuan = formatAmountStr(yuan);
		return yuan;
	}

	/**
	 * 分转元
	 */
	public static String fenToyuan(double doublefen) {
		double rate2 = div(doublefen, 100);

		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		// RoundingMode.DOWN truncates instead of rounding, so 1234.9 fen (12.349 after div) gives
		// "12.34"; "#0.00" always shows two decimals.
		decimalFormat.setRoundingMode(RoundingMode.DOWN);

		return decimalFormat.format(rate2).toString(); // 格式返回字符
	}

	/**
	 * 分转元，保留两位小数
	 * 
	 * @param fen
	 * @return
	 */
	public static String fenToYuanDecimal(double fen) {
		// "" + fen writes the double with a fraction, e.g. "1200.0", which fen2yuan still parses;
		// its result "12" is then shown with two decimals as "12.00". Any fen2yuan failure gives
		// "0", shown as "0.00".
		String st = fen2yuan("" + fen);

		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		String p = decimalFormat.format(Double.parseDouble(st)).toString(); // 格式返回字符串
		return p;
	}

	/**
	 * 格式化分金额显示成综合理财金额模式，带有“，”（可判断为0或空），保留两位小数
	 * 
	 * @param str
	 * @return
	 */
	public static String formatAmountDecimalGrouped(String str) {
		String result = "0";
		if (TextUtils.isEmpty(str)) {
			result = "0";
			return result;
		}

		try {
			// A zero amount gives "0". Other amounts are shown with two decimals and a grouping
			// separator every three digits, so "123456789" gives "1,234,567.89". If fen2yuan's
			// text cannot be parsed, that text itself is returned.
			Double d = Double.parseDouble(StringUtil.fen2yuan(str));
			if (d.equals(new Double("0"))) {
				result = "0";
				return result;
			}
			String yuanDouble = StringUtil.round(d, 2);
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			decimalFormat.setGroupingSize(3);
			decimalFormat.setGroupingUsed(true);
			String p = decimalFormat.format(Double.parseDouble(yuanDouble)).toString(); // 格式返回字符串
			result = p;

		} catch (NumberFormatException e) {
			SLog.e("" + e.getMessage());
			result = StringUtil.fen2yuan(str);
			return result;
		}

		return result;
	}

	/**
	 * 
	 * 格式化分金额为元
	 * 
	 * @param rawStr
	 *            分
	 * @return
	 */
	public static String formatAmountDecimal(String rawStr) {
		String result = "0";

		result = fen2yuan(rawStr);

		return result;
	}

	/**
	 * 除法运算，利用BigDecimal解决精度问题，保留10位小数，四舍五入
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static final double div(double v1, double v2) {
		// Going through Double.toString gives BigDecimal the shortest decimal form of each double,
		// so 0.1 is taken as exactly 0.1. The quotient is rounded half-up to ten places before it
		// returns to double. A zero v2 throws ArithmeticException, and NaN or infinite inputs
		// throw NumberFormatException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 
	 * 小数点保留几位
	 * 
	 * @param v
	 *            需要保留的原字串
	 * @param scale
	 *            保留的位数
	 * @return 保留几位字串
	 */
	public static final String round(double v, int scale) {
		// A negative scale returns the plain double text. Otherwise the value is rounded half-up
		// through BigDecimal and sent back through double, so round(2.675, 2) gives "2.68" and
		// round(1.5, 2) gives "1.5", not "1.50"; values from 1e7 up come back in E notation such
		// as "1.0E7".
		if (scale < 0) {
			return v + "";
		}
		return (new BigDecimal(Double.toString(v))).divide(new BigDecimal("1"),
				scale, BigDecimal.ROUND_HALF_UP).doubleValue()
				+ "";
	}

	/**
	 * 
	 * 乘
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static double mul(double v1, double v2) {
		// Uses the same Double.toString route as div, so 1.1 * 3 gives 3.3 instead of
		// 3.3000000000000003.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	public static String double2String(double paraDouble) {
		// new BigDecimal(double) keeps the exact binary value, so 0.1 gives a long expansion
		// starting "0.1000000000000000055511"; whole values give plain digits without ".0".
		BigDecimal paraBigDecimal = new BigDecimal(paraDouble);
		return paraBigDecimal.toString();
	}

	public static String double2StringNoDecimal(double paraDouble) {
		// Math.floor rounds toward negative infinity, so 2.9 gives "2" and -2.5 gives "-3".
		BigDecimal paraBigDecimal = new BigDecimal(Math.floor(paraDouble));
		return paraBigDecimal.toString();
	}

	/**
	 * 判断是否为合法身份证
	 * 
	 * @param str
	 * @return
	 */
	public static final boolean isIdentityNo(final String str) {
		boolean flag = true;
		// 长度判断
		if (str == null || str.trim().length() != 18) {
			return false;
		}
		// 使用正则表达式验证前17位是否为数字
		String regEx = "[0-9]+";
		if (!str.substring(0, 17).matches(regEx)) {
			return false;
		}
		// 最后一位校验位 0-9 以及X or x
		if (!Character.isLetter(str.charAt(17))
				&& !Character.isDigit(str.charAt(17))) {
			return false;
		}
		return flag;
	}

	/**
	 * 格式化金额字符串，用于输入框，0：非法输入，2(或无小数点)：2位小数,不够补0
	 * 
	 * @param str
	 * @return
	 */
	public static final String formatAmountStrOld(String str) {

		if (str == null) {
			str = "0";
			return str;
		}

		String[] ss = null;

		try {
			// Splitting on a literal ".": a fraction of "0" or "00" is dropped and a one-digit
			// fraction gets a trailing zero, so "12.0" gives "12" and "12.5" gives "12.50", while
			// "12.345" is kept. Text without "." is returned unchanged, and a lone "." splits to
			// nothing and becomes "0".
			ss = str.split("[.]");
		} catch (Exception e) {
			str = "0";
			return str;
		}

		if (ss != null && ss.length > 1) {
			if ("00".equals(ss[1]) || "0".equals(ss[1])) {
				str = ss[0];
			} else if (ss[1].length() == 1) {
				str += "0";
			}
		} else if (ss == null || ss.length != 1) {
			str = "0";
		}

		return str;
	}

	/**
	 * 格式化金额字符串，用于金额显示，始终两位小数
	 * 
	 * @param str
	 * @return
	 */
	public static final String formatAmountStr(String str) {

		if (str == null) {
			str = "0.00";
			return str;
		}

		String[] ss = null;
		try {
			// Same split as formatAmountStrOld, but the result always ends with two decimals:
			// "12", "12." and "12.0" give "12.00", "12.5" gives "12.50", and "." gives "0.00".
			ss = str.split("[.]");
		} catch (Exception e) {
			str = "0.00";
			return str;
		}

		if (ss != null && ss.length > 1) {
			if ("00".equals(ss[1]) || "0".equals(ss[1])) {
				str = ss[0] + ".00";
			} else if (ss[1].length() == 1) {
				str += "0";
			}
		} else if (ss != null && ss.length == 1) {
			str = ss[0] + ".00";
		} else {
			str = "0.00";
		}

		return str;
	}

	/**
	 * 银行卡检测
	 * 
	 * @param cardId
	 * @return
	 */
	public static final boolean checkBankCard(String cardId, String bankName) {
		return false;
	}

	/**
	 * 千分位 格式化
	 * 
	 * @param numStr
	 * @return
	 */
	public static final String formatCashStr(String numStr) {
		if (numStr == null) {
			numStr = "";
			return numStr;
		}
		// Locale.CHINA groups thousands with ",", so "1234567" gives "1,234,567"; text that is not
		// a whole number in long range, such as "12.5", is returned unchanged.
		NumberFormat nf = NumberFormat
				.getInstance(java.util.Locale.CHINA);
		try {
			numStr = nf.format(Long.parseLong(numStr));
		} catch (NumberFormatException ignore) {
		}
		return numStr;
	}

	/**
	 * 检测两个字符串是否相等，主要用来处理 null 和 "" 相等的情况。
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	public static final boolean isSame(String obj1, String obj2) {
		// (null,null) (null, "") ("", null) ("", "")都是相等的
		String s1 = TextUtils.isEmpty(obj1) ? "" : obj1;
		// Any other pair is compared case-sensitively, and " " is not empty, so it differs from
		// "".
		String s2 = TextUtils.isEmpty(obj2) ? "" : obj2;

		return s1.equals(s2);
	}
	
	/**
	 * 不签名地址加参数
	 * 
	 * @param url 地址
	 * @param keystr 标记key
	 * @param values 标记值
	 */
	public static String addParamForUrl(String url, String keystr, String values) {
		if (null == url) {
			return "";
		}

		String url1 = url;
		// With a "#", the pair goes just before the first "#" so it stays in the query: "a?x=1#f"
		// gives "a?x=1&k=v#f", and "a#f?y" gives "a?k=v#f?y". The two checks in each block exclude
		// each other, so the pair is added once. keystr and values are not URL-encoded.
		if (url1.contains("#")) {
			StringBuilder s = new StringBuilder(url1);
			if (url1.indexOf("?") != -1 && url1.indexOf("?") < url1.indexOf("#")) {
				s.insert(url1.indexOf("#"), "&" + keystr + "=" + values);
			}
			if (url1.indexOf("?") == -1 || url1.indexOf("?") > url1.indexOf("#")) {
				s.insert(url1.indexOf("#"), "?" + keystr + "=" + values);
			}
			url1 = s.toString();

		}
		// 没有#时参数加在末尾
		if (!url1.contains("#")) {
			StringBuilder s = new StringBuilder(url1);
			if (s.indexOf("?") != -1) {
				s.append("&" + keystr + "=" + values);
			}
			if (s.indexOf("?") == -1) {
				s.append("?" + keystr + "=" + values);
			}
			url1 = s.toString();

		}
		return url1;
	}
	
	/**
	 * 数字千分转换
	 * @param num
	 * @return
	 */
	public static String formatTosepara(float num) {
		// The pattern always shows two decimals with thousands grouping, but a number below 1 gets
		// no leading zero: 0.5f gives ".50" and 1234.5f gives "1,234.50".
		DecimalFormat df = new DecimalFormat("#,###.00");
		return df.format(num);
	}

	

	public static Double parseDouble(String str){
		Double parseDouble=0.0;
		// Null and "" become 0.0, and so does any text that Double.parseDouble rejects.
		if(TextUtils.isEmpty(str)){
			str="0";
		}
		try{
			parseDouble = Double.parseDouble(str);
		}catch(NumberFormatException e){
			parseDouble =0.0;
		}
		return parseDouble;
	}
	
	public static Integer parseInteger(String str){
		Integer parseDouble=0;
		// No default is taken: null, empty, non-integer and out-of-range text all give 0.
		if(TextUtils.isEmpty(str)){
			str="0";
		}
		try{
			parseDouble = Integer.parseInt(str);
		}catch(NumberFormatException e){
			parseDouble =0;
		}
		return parseDouble;
	}
	
	public static String parseString(String str){
		if(TextUtils.isEmpty(str)){
			str="";
		}
		return str;
	}
	
	public static Float parseFloat(String str){
		Float parseDouble=0.00f;
		// Null, empty and unparsable text all give 0.0f.
		if(TextUtils.isEmpty(str)){
			str="0";
		}else {
			try{
				parseDouble = Float.parseFloat(str);
			}catch(NumberFormatException e){
				parseDouble =0.00f;
			}
			
		}
		
		return parseDouble;
	}
	
	/**
	 * 小数转字符串
	 * @param doubleDT
	 * @return
	 */
	public static String getDoubleStr(double doubleDT){
		// A default-locale NumberFormat without grouping keeps at most three fraction digits,
		// rounds half-even and drops trailing zeros: 1234.56789 gives "1234.568" and 2.0 gives
		// "2".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		String amountPreyear = nf.format(doubleDT);
		
		return amountPreyear;
	}

	/**
	 * 将带2位小数的数字转化成百分比字符串（四舍五入）
	 *
	 * @param value
	 * @return
	 */
	public static String format2percent(String value) {
		String result;
		try {
			// The percent format multiplies by 100 and, with two fraction digits, "0.1234" gives
			// "12.34%"; non-numeric text parses to 0 through parseDouble and gives "0.00%".
			NumberFormat defaultPercent = NumberFormat.getPercentInstance();
			defaultPercent.setMinimumFractionDigits(2);
			result = defaultPercent.format(parseDouble(value));
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * 保存用户名到本地
	 * @param context
	 * @param username
	 */
	public static void saveUsername(Context context, String username) {
		// Usernames are kept under key "allUsername" in the "torrevia" preferences file as a
		// single comma-joined string.
		SharedPreferences pref = context.getSharedPreferences(
				"torrevia", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		String localUsername = pref.getString("allUsername", "");

		/*remove the old version */
		if (!TextUtils.isEmpty(localUsername)) {
			// Every entry equal to username is removed from the stored comma-joined list, and the
			// name is then appended after a comma, so the most recent name is last. When nothing
			// is stored yet, the name is stored alone.
			StringBuilder kept = new StringBuilder();
			for (String name : localUsername.split(",")) {
				// Empty segments are also dropped while the list is rebuilt, so stored "a,,b,a"
				// with username "a" becomes "b,a". If the list held only that name, the result is
				// ",a", with a leading empty entry.
				if (!TextUtils.isEmpty(name) && !name.equals(username)) {
					if (kept.length() > 0) {
						kept.append(",");
					}
					kept.append(name);
				}
			}
			localUsername = kept.toString();
			username = localUsername + "," + username;
		}

		editor.putString("allUsername", username);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 获取本地的icon 联网的时候的下载时会保存图片在本地
	 */
	public static int getIconResLocal(String imgUrl) {
		// Only URLs starting with "http" are looked up. The part of the last path segment before
		// its first "." is lower-cased and resolved as a drawable of this package, so
		// ".../img/Ic_Home.v2.png" looks up ic_home. getIdentifier returns 0 when no such drawable
		// exists, the same value every other miss returns.
		if (TextUtils.isEmpty(imgUrl) || !imgUrl.startsWith("http")){
			return 0;
		}
		String fileName = getFileNameWithoutExtension(imgUrl);
		if (!TextUtils.isEmpty(fileName)) {
			try {
				String stPackage = Application.getInstance().getApplication().getApplicationContext()
						.getPackageName();
				return Application.getInstance().getApplication().getApplicationContext().getResources().
						getIdentifier(stPackage + ":drawable/"
								+ fileName.toLowerCase(Locale.ENGLISH),
								null, null);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Return the fileName by the url
	 * without extension
	 */
	private static String getFileNameWithoutExtension(String imgUrl) {
		String fileName = null;
		int index = imgUrl.lastIndexOf("/");
		// A "/" that is not the last char is required; otherwise the result is null, which
		// getIconResLocal treats as no match. Everything from the segment's first "." onward is
		// dropped, so a query after a "." goes with it, but "icon?x=1" stays whole.
		if (index != -1 && index < imgUrl.length() - 1) {
			fileName = imgUrl.substring(index + 1);
			if (!TextUtils.isEmpty(fileName)) {
				int point = fileName.indexOf(".");
				if (point != -1) {
					fileName = fileName.substring(0, point);
				}
			}
		}

		return fileName;
	}
	
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {   
        final float scale = context.getResources().getDisplayMetrics().density;   
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: at
        // density 2.0, 10.3dp is 20.6 + 0.5 = 21.1, giving 21px.
        return (int) (dpValue * scale + 0.5f);  
    }  	
    
    
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {   
        final float scale = context.getResources().getDisplayMetrics().density;   
        // The same rounding in reverse: at density 3.0, 50px is 16.67 + 0.5 = 17.17, giving 17dp.
        return (int) (pxValue / scale + 0.5f);  
    } 
    
    public static String encodeBase64String(byte[] input){
        // Base64.DEFAULT pads with "=" and inserts a line break every 76 output chars and at the
        // end, so the result is not a single line.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

	/** The string, or "" for null. */
	public static String nonNull(String str) {
		return str == null ? "" : str;
	}

	/** A file-name-safe key for a URL: its MD5 in hex. */
	public static String hashKey(String url) {
		// Null and "" give the same key, because both hash the empty text.
		return toMd5(nonNull(url));
	}

	/** A version as shown: trimmed, "" for null. */
	public static String formatVersion(String version) {
		// trim removes leading and trailing chars up to U+0020, including tabs and newlines, but
		// not other Unicode spaces such as U+3000.
		return nonNull(version).trim();
	}
}
