/*
 * Prepares a signed, encrypted JSON POST body. When auth is needed, it first adds the session
 * userid and token to the JSON. The text is Base64-encoded only for the REGISTER_DEVICE command,
 * then passed through Crypt.encode to the parent. A Crypt signature of the pre-encryption text
 * becomes the sign URL parameter.
 */
package com.welvetor.torrevia.command;


import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.utils.Crypt;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.Base64v7;

import org.json.JSONException;
import org.json.JSONObject;

public class CryptHttpPostRequest extends HttpPostRequest {

    private String body = null;

    @Override
    public void encryptBody(String rawBody) {
        String nrawbody = rawBody;
        // Holds the body's cmd value. It stays "" when auth is off or parsing fails, which skips
        // the Base64 step.
        String key = "";
        if (isNeedAuth()) {
            String user = (String) SessionData.getInstance().get("userid");
            String token = (String) SessionData.getInstance().get("token");
            try {
                JSONObject json = new JSONObject(rawBody);
                json.put("userid", user);
                json.put("token", token);
                // If cmd is missing, the JSONException skips the next line, so the body goes out
                // without the added userid and token.
                key = (String) json.get("cmd");
                nrawbody = json.toString();
            } catch (JSONException e) {
            }
        }

        if(HttpTagDispatch.HttpTag.REGISTER_DEVICE.toString().equals(key)) {
            nrawbody = Base64v7.encode(nrawbody.getBytes());
        }

        super.encryptBody(Crypt.encode(context, nrawbody));

        // The signature covers the same text that was encoded. A "-1" result cancels the request,
        // but the sign parameter is still added.
        String sign = Crypt.getSign(context, nrawbody);
        if ("-1".equals(sign)) {
            setCancelled(true);
        }
        addUrlParam("sign", sign);

        // Only the first call's pre-encryption text is kept.
        if (body == null) {
            this.body = nrawbody;
        }

        // The body carries the session token, so only its length is logged.
        SLog.info(">>>>>>>>>>>>>body<<<<<<<<<<<<<<", body == null ? "null" : "length=" + body.length());

    }

    public String getBody() {
        return body;
    }
}
