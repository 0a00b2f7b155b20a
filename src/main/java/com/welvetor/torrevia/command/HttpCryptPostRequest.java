/*
 * A POST request that keeps the first plain body it receives. It signs each body passed to
 * encryptBody into the sign URL parameter. Crypt.encode is applied only when the body is read
 * through getEncryptedBody.
 */
package com.welvetor.torrevia.command;

import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.utils.Crypt;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCryptPostRequest extends HttpPostRequest {

    private String rawBody;

    @Override
    public void encryptBody(String rawBody) {
        if (this.rawBody == null) {
            this.rawBody = rawBody;
        }
        super.encryptBody(rawBody);

        String signAlarm = Crypt.getSign(context, rawBody);
        // A "-1" signature cancels the request; the value is still added as sign.
        if ("-1".equals(signAlarm)) {
            setCancelled(true);
        }
        addUrlParam("sign", signAlarm);

    }

    @Override
    public String getEncryptedBody() {
        String requestBody = super.getEncryptedBody();
        requestBody = Crypt.encode(context, requestBody);
        return requestBody;
    }

    public String getRawBody() {
        return rawBody;
    }

    /**
     * Re-submits the first stored body with the session userid and token added. The new
     * encryptBody call replaces sign, because addUrlParam overwrites by name. rawBody keeps the
     * original text.
     */
    @Override
    protected void addSessionParams() {
        String user = (String) SessionData.getInstance().get("userid");
        String token = (String) SessionData.getInstance().get("token");
        try {
            JSONObject json = new JSONObject(rawBody);
            json.put("userid", user);
            json.put("token", token);
            encryptBody(json.toString());
        } catch (JSONException e) {
        }
    }

}
