/*
 * Static helpers for building request data: reading streams and strings into text or JSON, and
 * turning a bean's getters into name/value pairs. bean2Parameters feeds toJSONString and both
 * sortParam variants. Those variants sort the pairs by name, ignoring case, and join them as
 * name=value&name=value. sortParam also drops empty values and a fixed set of field names, while
 * sortParamForSignCard keeps every pair. chmod runs a shell command through Runtime.
 */
package com.welvetor.torrevia.activity.lianlian;

import android.util.Log;

import com.renrelor.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础辅助类
 */
public class BaseHelper {
	public static final String PARAM_AND = "&";
	public static final String PARAM_EQUAL = "=";

	/**
	 * Inputstream转换为String
	 */
	public static String convertStreamToString(InputStream is) {
		// Decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// readLine strips line terminators, so lines are joined with no separator. An
			// IOException keeps whatever was read so far.
			while ((line = reader.readLine()) != null) {
			    sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closes the given stream whether or not reading failed.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * 连连log方法
	 */
	public static void log(String tag, String msg) {
			Log.i(tag, msg);
	}

	/**
	 * 改变文件权限
	 *
	 * @param permission
	 * @param path
	 */
	public static void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			// exec starts the process without waiting for it, and its exit status is not checked.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以split中的值切分字符串成JSON对象
	 * 
	 * @param keyValues
	 * @param spilt
	 * @return
	 */
	public static JSONObject string2JSON(String keyValues, String spilt) {
		JSONObject jsonObject = new JSONObject();
		try {
			// split takes a regular expression, so a separator such as "|" must be escaped.
			String[] array = keyValues.split(spilt);
			for (int i = 0; i < array.length; i++) {
				String key = array[i].split("=")[0];
				// The value is everything after the first "=": "a=1&b=x=y" split on "&" gives
				// a:"1" and b:"x=y". A segment with no "=" throws in substring, and the catch then
				// returns the pairs parsed so far.
				jsonObject.put(key, array[i].substring(key.length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 将字符串改为JSON格式 注意:若字符串非JSON格式，则返回空的JSONObject
	 */
	public static JSONObject string2JSON(String string) {
		JSONObject json;
		try {
			json = JSONObjectInstrumentation.init(string);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException from parsing yields an empty object rather than null.
			json = new JSONObject();
		}

		return json;
	}

	public static String toJSONString(Object object) {
		JSONObject json = new JSONObject();
		// 遍历实体对象，产生 JSONObject对象
		try {
			// A null object makes bean2Parameters return null, and the loop then throws a
			// NullPointerException that this catch does not handle.
			List<NameValuePair> list = bean2Parameters(object);
			for (NameValuePair bean : list) {
				json.put(bean.getName(), bean.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// json is always a JSONObject here, so the JSONObjectInstrumentation.toString branch is
		// the one taken.
		return !(json instanceof JSONObject) ? json.toString() : JSONObjectInstrumentation.toString(json);
	}

	/**
	 * 将对象实体转行为参数队列
	 * 
	 * @param bean
	 *            实体对象
	 * @return
	 */
	public static List<NameValuePair> bean2Parameters(Object bean) {
		if (bean == null) {
			return null;
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		Class<?> clazz = bean.getClass();
		// 遍历实体对象，产生参数列表
		for (Method method : clazz.getMethods()) {
			if (method != null
					&& method.getName().startsWith("get")
					&& !method.getName().startsWith("getClass")) {
				String value = "";
				try {
					String return_type = method.getReturnType().getSimpleName();
					if (return_type.equalsIgnoreCase("int")) {
						int intValue;
						try {
							// Only getters returning primitive int or String are read. An
							// exception inside the getter gives 0 for int and leaves the empty
							// value for String. A getter that takes parameters fails with
							// IllegalArgumentException and is skipped.
							intValue = (Integer) method.invoke(bean);
						} catch (InvocationTargetException ite) {
							intValue = 0;
						}
						value = String.valueOf(intValue);
					} else if (return_type.equalsIgnoreCase("String")) {
						try {
							value = (String) method.invoke(bean);
						} catch (InvocationTargetException ite) {
						}
					}
					if (null != value && "" != value) {
						// getCardNo becomes cardNo: the leading "get" is removed and the next
						// character is lower-cased.
						String propName = method.getName().replaceFirst("get",
								"");
						if (0 < propName.length()) {
							propName = String.valueOf(propName.charAt(0))
									.toLowerCase() + propName.substring(1);
						}
						list.add(new BasicNameValuePair(propName, value));
					}
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
		return list;
	}
	
	/**
	 * 将对象实体转行为排序后参数
	 * 
	 * @param bean
	 *            实体对象
	 * @return
	 */
	public static String sortParam(Object bean) {
		return sortParam(bean2Parameters(bean));
	}

	/**
	 * 将参数对链对象转行为排序后参数
	 * 
	 * @param params
	 *            参数对链对象
	 * @return
	 */
	public static String sortParam(List<NameValuePair> params) {
		if (params == null) {
			return null;
		}
		// 把参数的连接 以key排序
		Collections.sort(params, new Comparator<NameValuePair>() {

			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return compareByName(lhs, rhs);
			}

			public int compareByName(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});

		// The sort above reorders the caller's list in place, ignoring case.
		StringBuffer sb = new StringBuffer();
		for (NameValuePair bean : params) {
			// Pairs with a null or empty value are left out, as are those named id_type, id_no,
			// acct_name, flag_modify, user_id, no_agree, card_no or test_mode. For example, b=2,
			// A=1, card_no=9 gives "A=1&b=2".
			if (bean.getValue() != null && !"".equals(bean.getValue())
					&& !bean.getName().equals("id_type")
					&& !bean.getName().equals("id_no")
					&& !bean.getName().equals("acct_name")
					&& !bean.getName().equals("flag_modify")
					&& !bean.getName().equals("user_id")
					&& !bean.getName().equals("no_agree")
					&& !bean.getName().equals("card_no")
					&& !bean.getName().equals("test_mode")) {
				sb.append(bean.getName());
				sb.append(PARAM_EQUAL);
				sb.append(bean.getValue());
				sb.append(PARAM_AND);
			}
		}

		String string = sb.toString();
		// Drops the single trailing "&" left by the loop; an empty result stays empty.
		if (sb.toString().endsWith(PARAM_AND)) {
			string = sb.substring(0, sb.length() - 1);
		}
		Log.v("待签名串", string);
		return string;
	}

	/**
	 * 将对象实体转行为排序后参数(不过滤参数)
	 *
	 * @param bean
	 *            实体对象
	 * @return
	 */
	public static String sortParamForSignCard(Object bean) {
		return sortParamForSignCard(bean2Parameters(bean));
	}

	/**
	 * 将参数对链对象转行为排序后参数
	 *
	 * @param params
	 *            参数对链对象
	 * @return
	 */
	public static String sortParamForSignCard(List<NameValuePair> params) {
		// A null list, as produced from a null bean, returns null rather than an empty string.
		if (params == null) {
			return null;
		}
		// 把参数的连接 以key排序
		Collections.sort(params, new Comparator<NameValuePair>() {

			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return compareByName(lhs, rhs);
			}

			public int compareByName(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});

		StringBuffer sb = new StringBuffer();
		for (NameValuePair bean : params) {
			{
				sb.append(bean.getName());
				sb.append(PARAM_EQUAL);
				// Nothing is filtered here, and a null value is appended as the text "null".
				sb.append(bean.getValue());
				sb.append(PARAM_AND);
			}
		}

		String string = sb.toString();
		if (sb.toString().endsWith(PARAM_AND)) {
			string = sb.substring(0, sb.length() - 1);
		}
		return string;
	}
}
