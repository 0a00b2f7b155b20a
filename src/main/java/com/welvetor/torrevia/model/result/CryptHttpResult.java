/*
 * Wraps an HttpResult and normalizes its JSON envelope with Gson. When the crypt field is "1", the
 * data field is decoded in place. code and msg are copied into busiCode and errorMsg, and the
 * whole envelope is serialized back to JSON. Reads and writes of the result code go to the wrapped
 * result.
 */
package com.welvetor.torrevia.model.result;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.HttpResult;
import com.welvetor.torrevia.utils.Crypt;

public class CryptHttpResult extends HttpResult {
    public static final String RES_CRYPT_TRUE = "1";
    private HttpResult httpResult = null;

    public CryptHttpResult(HttpResult result) {
        this.httpResult = result;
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
        String resultJson = httpResult.getResultString();
        String resultData = null;
        try {
            Gson gson = new Gson();
            // Gson returns null for empty input, and the raw text is then passed through as it is.
            BaseHttpResponseData userJson = gson.fromJson(resultJson, BaseHttpResponseData.class);
            if (userJson == null) {
                return resultJson;
            }
            if (userJson.getCrypt() != null && userJson.getCrypt().equals(RES_CRYPT_TRUE)) {
                // The data value is turned into text, decoded, and put back. Callers therefore get
                // the full envelope with plain data, not just the data member.
                userJson.setData(Crypt.decode(getContext(), String.valueOf(userJson.getData())));
            }
            // These are set only after a successful parse. An early return or a syntax error
            // leaves the previous values in place.
            busiCode = userJson.getCode();
            errorMsg = userJson.getMsg();
            resultData = gson.toJson(userJson);
        } catch (JsonSyntaxException e) {
            // On malformed JSON this falls back to the wrapped httpResult's raw response text.
            resultData = resultJson;
        }
        return resultData;
    }

    @Override
    public HttpEngine.HttpCode getResultCode() {
        return httpResult.getResultCode();
    }

    @Override
    public void setResultCode(HttpEngine.HttpCode code) {
        httpResult.setResultCode(code);
    }

}
