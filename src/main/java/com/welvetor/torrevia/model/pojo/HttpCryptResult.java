/*
 * Wraps another HttpResult and unpacks its JSON envelope. getResultString copies code and msg into
 * the inherited busiCode and errorMsg. It then returns the data member, decoded through Crypt when
 * the crypt flag is "1". Encoding, result code and raw bytes are delegated to the wrapped result.
 * getResultString must run before getBusiCode or getErrorMsg, because only it fills those fields.
 */
package com.welvetor.torrevia.model.pojo;

import android.text.TextUtils;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.utils.Crypt;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCryptResult extends HttpResult {
    public static final String RES_CRYPT_TRUE = "1";
    public static final String RES_CRYPT = "crypt";
    private HttpResult result;

    public HttpCryptResult(HttpResult result) {
        this.result = result;
    }

    @Override
    public String getBusiCode() {
        return busiCode;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String getResultString() {
        String resultJson = result.getResultString();
        String resultData = null;
        String crypt = null;
        try {
            JSONObject userJson = new JSONObject(resultJson);

            // get throws JSONException when code is missing, which sends control to the catch and
            // returns the raw text.
            busiCode = String.valueOf(userJson.get("code"));
            if (userJson.has("msg"))
                errorMsg = userJson.getString("msg");
            // Without a non-empty data member, control falls through and the method returns null.
            if (userJson.has("data")) {
                resultData = String.valueOf(userJson.get("data"));

                if (!TextUtils.isEmpty(resultData)) {
                    // A data member with no crypt member throws here as well, so the whole raw
                    // envelope is returned undecoded.
                    crypt = String.valueOf(userJson.get("crypt"));
                    // For example, crypt "1" returns the decoded data string, while crypt "0"
                    // returns the data text exactly as received.
                    if (RES_CRYPT_TRUE.equals(crypt)) {
                        resultData = Crypt.decode(getContext(),
                                resultData);
                    }
                    return resultData;
                }
            }
            // 兼容老逻辑
            String code = String.valueOf(userJson.get("code"));
            if ("0".equals(code))
                resultData = null;
            else
                resultData = null;

        } catch (JSONException e) {
            // Text that is not a JSON object is returned unchanged. busiCode and errorMsg then
            // keep whatever values they held before.
            resultData = resultJson;
        }
        return resultData;
    }

    @Override
    public String getEncoding() {
        return result.getEncoding();
    }

    @Override
    public void setEncoding(String encoding) {
        result.setEncoding(encoding);
    }

    @Override
    public HttpEngine.HttpCode getResultCode() {
        return result.getResultCode();
    }

    @Override
    public void setResultCode(HttpEngine.HttpCode code) {
        result.setResultCode(code);
    }

    @Override
    public byte[] getData() {
        return result.getData();
    }

}
