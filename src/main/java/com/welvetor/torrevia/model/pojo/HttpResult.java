/*
 * Holds one HTTP response as raw bytes plus its result code, charset name and Android context, and
 * turns the bytes into text on demand. The RES_ constants are the key names of the response's
 * fields, with RES_OK as the code value for success.
 */
package com.welvetor.torrevia.model.pojo;

import android.content.Context;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public class HttpResult {
    public static final String RES_CODE = "code"; // 响应编码
    public static final String RES_MSG = "msg"; // 响应消息
    public static final String RES_CRYPT = "crypt"; // 响应数据是否被加密
    public static final String RES_ACTION = "action"; // 响应动作
    public static final String RES_DATA = "data"; // 响应数据
    public static final String RES_OK = "0"; // 响应码正确

    protected String busiCode; // 业务编码
    protected String errorMsg; // 错误信息
    private HttpEngine.HttpCode resultCode;
    private byte[] data;

    //http请求返回数据的编码格式
    private String encoding = "";

    protected Context context;


    public String getResultString() {
        String res = "";
        // A null or empty encoding falls back to the platform default charset. Otherwise the named
        // charset decodes the bytes, and an unknown name such as "XYZ" prints the stack trace and
        // leaves res as the empty string.
        if (encoding == null || "".equals(encoding)) {
            res = new String(this.data);
        } else {
            try {
                res = new String(this.data, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public String getEncoding() {
        return StringUtil.getNonNullString(encoding);
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }


    public HttpEngine.HttpCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(HttpEngine.HttpCode resultCode) {
        this.resultCode = resultCode;
    }

    public byte[] getData() {
        // A missing array is replaced with an empty one and stored, so repeated calls return the
        // same instance and never null.
        if (this.data == null)
            this.data = new byte[0];
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getBusiCode() {
        return null;
    }

    public String getErrorMsg() {
        return "";
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
