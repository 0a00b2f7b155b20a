/*
 * Holds one outgoing POST: the target URL and Host, the body in plain, signed and encoded forms,
 * the headers and the common query parameters. setBody does the main work once the context and the
 * needAuth, needCrypt and needBlackbox flags are set. It merges session credentials into the JSON,
 * compresses and Base64-encodes the body when no blackbox is used, and signs it through
 * CryptEngine. doFMAgentEvent fetches a token, which getEncodeBody puts in front of the encoded
 * body and getUrlParams reports as _pos.
 */
package com.welvetor.torrevia.http.request;

import android.content.Context;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.torrevia.core.utils.DeviceUtil;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.torrevia.safe.CryptEngine;
import com.welvetor.torrevia.http.HttpTagDispatch.HttpTag;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HttpDataRequest {

    private Context context;
    private boolean needAuth = true;
    /**
     * When true, setBody skips compression, and a token obtained by doFMAgentEvent is placed in
     * front of the wire body. When false, the body is compressed and Base64-encoded before it is
     * signed.
     */
    private boolean needBlackbox = true;
    /**
     * Controls signing, encoding and the Content-Type. When false, the body is sent exactly as
     * given.
     */
    private boolean needCrypt = true;
    private  boolean canSwitchIp = true;
    private  String body;
    private  String url;
    private String host = "app.service.example";
    private HttpTag tag;
    private String sign;
    private Map<String, String> urlParams = null;
    private Map<String, String> headers = null;

    /**
     * Read from the body's cmd field only on the crypt-and-auth path of setBody and null
     * otherwise, so the REGISTER_DEVICE cmd parameter can only be added after that path.
     */
    private String cmd;
    private Object extraInfo;
    private String originalBody;// 加密前的原始字符串
    private String blackboxToken;

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public String getBody() {
        return body;
    }

    public void setNeedBlackbox(boolean needBlackbox) {
        this.needBlackbox = needBlackbox;
    }

    public void setNeedCrypt(boolean needCrypt) {
        this.needCrypt = needCrypt;
    }

    public boolean isNeedCrypt() {
        return needCrypt;
    }

    /**
     * Must run before getEncodeBody and getUrlParams for the token to appear in either. Any
     * exception leaves the token null, and both methods then fall back to their untokened form.
     */
    public void doFMAgentEvent() {
        if (needBlackbox) {
            try {
                blackboxToken = FMAgent.onEvent(Application.getInstance().getApplication());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads context, needCrypt, needAuth and needBlackbox, so all of them must be set before this
     * call. Changing them afterwards does not redo the signing or the encoding.
     */
    public void setBody(String body) {
        if (!needCrypt) {
            this.body = body;
            originalBody = this.body;
        } else {
            this.body = body;
            // Session userid and token are merged into the JSON. If parsing fails or cmd is
            // missing, the JSONException leaves this.body exactly as it was passed in.
            if (isNeedAuth()) {
                String userid = (String) SessionData.get().getVal("userid");
                String token = (String) SessionData.get().getVal("token");
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    jsonObject.put("userid", userid);
                    jsonObject.put("token", token);
                    cmd = (String) jsonObject.get("cmd");// 获取cmd
                    if (HttpTag.REPORT_PUSH.toString().equals(cmd)) {
                        // For REPORT_PUSH the same user id is also sent as cust_id, with a null id
                        // replaced by an empty string.
                        userid = TextUtils.isEmpty(userid) ? "": userid;
                        jsonObject.put("cust_id", userid);
                    }
                    this.body = jsonObject.toString();
                } catch (JSONException e) {
                }
            }

            originalBody = this.body; // 加密前的原始请求字符串
            if (!needBlackbox) {
                // Without a blackbox, the body becomes the Base64 text of Util.compress's output,
                // and this encoded form, not the JSON, is what gets signed next. originalBody
                // above still holds the JSON.
                this.body = StringUtil.encodeBase64String(Util.compress(this.body));
            }
            // The signature covers this.body as it stands at this point, so any later change to
            // body would no longer match sign.
            sign = CryptEngine.getSign(context, this.body);
            if ("-1".equals(sign)){
                //签名失败
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public HttpTag getTag() {
        return tag;
    }

    public void setTag(HttpTag tag) {
        this.tag = tag;
    }

    public boolean needSwitchIp() {
        return canSwitchIp;
    }

    public void disableSwitchIp() {
        canSwitchIp = false;
    }

    /**
     * Builds the wire body in one of three ways: the token followed by CryptEngine.encode(body)
     * when a token exists, encode(body) alone when crypting, or body unchanged otherwise. For
     * example, with a 40-character token the encoded part starts at index 40, which matches
     * _pos=40 in getUrlParams.
     */
    public String getEncodeBody(){
        if (needBlackbox && !TextUtils.isEmpty(blackboxToken)) {
            return blackboxToken + CryptEngine.encode(context, body);
        } else if (needCrypt) {
            return CryptEngine.encode(context, body);
        }
        Logger.d("not crypt body=" + body);
        return body;
    }

    public Map<String, String> getHeader() {
        Map<String, String> headerParams = new HashMap<String, String>();
        // The Content-Type follows needCrypt only, not whether a token was placed in front of the
        // body.
        if (isNeedCrypt()){
            headerParams.put("Content-Type", "application/octet-stream");
        } else {
            headerParams.put("Content-Type", "application/x-www-form-urlencoded");
        }
        headerParams.put("Host", host);
        headerParams.put("User-Agent", Util.createUA(context));
        return  headerParams;
    }

    public Map<String, String> getUrlParams() {
        // The map is created once and reused without being cleared, so a conditional key put by an
        // earlier call stays even if its condition fails later. LinkedHashMap keeps the keys in
        // insertion order.
        if (null == urlParams){
            urlParams = new LinkedHashMap<>();
        }

        if (HttpTag.REGISTER_DEVICE.toString().equals(cmd)) {
            urlParams.put("cmd", cmd);
        }
        // 加签过的请求才需要添加sign参数
        if (isNeedCrypt() && !TextUtils.isEmpty(sign)) {
            urlParams.put("sign", sign);
        }
        //通用参数
        //应用版本
        urlParams.put("ver", MobileUtil.getVersionName(context));
        //平台
        urlParams.put("platform", "android");
        //os版本
        urlParams.put("osver", MobileUtil.getSystemSdk() + "");
        //设备别名，机型
        urlParams.put("dalias", DeviceUtil.getDeviceAlias());
        //设备id
        String devid;
        try {
            devid = MobileUtil.getImei(context) + "_" + MobileUtil.getImsi(context);
        } catch (Exception e) {
            // If the IMEI or IMSI lookup throws, a new random UUID of 32 hex characters is used
            // instead, so the device id can differ from one call to the next.
            devid = UUID.randomUUID().toString().replaceAll("-", "");
            e.printStackTrace();
        }
        urlParams.put("devid", devid);
        //用户id
        Object oUserid = SessionData.get().getVal("userid");
        if (null != oUserid && !"".equals(oUserid)) {
            urlParams.put("cust_id", oUserid.toString());
        }
        //渠道id
        urlParams.put("cid", Application.getInstance().getChannelId());
        //极光推送id
        String jPushId = Application.getInstance().getJPushId();
        if (!TextUtils.isEmpty(jPushId)) {
            urlParams.put("jpushid", jPushId);
        }
        //厂商-品牌+名称
        urlParams.put("device", MobileUtil.getManufacturer() + "-" + DeviceUtil.getModel());
        //DeviceToken
        String deviceToken = Application.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceToken)) {
            urlParams.put("register_id", deviceToken);
        }
        if (needBlackbox && !TextUtils.isEmpty(blackboxToken)) {
            urlParams.put("_pos", "" + blackboxToken.length());
        }
        String smId = Application.getInstance().getSmId();
        if (!TextUtils.isEmpty(smId)) {
            urlParams.put("sm_id", smId);
        }
        return  urlParams;
    }

    public String getOriginalBody() {
        return originalBody;
    }
}
