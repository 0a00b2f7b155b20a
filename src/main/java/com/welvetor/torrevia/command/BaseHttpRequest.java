/*
 * Holds the state of one outgoing HTTP request and turns it into a final query URL. The state
 * covers the target URL, the query and header maps, and flags for gzip, auth, cancellation and
 * connection checks. Subclasses implement execute. HttpDataRequest's execute, for example,
 * validates the URL, lets addSessionParams add session data when auth is needed, and then calls
 * buildUrl. buildUrl merges caller parameters with app, device, session and push identifiers, sets
 * the Host header and overwrites url with the joined result. It therefore needs setUrl and every
 * addUrlParam call to happen before it.
 */
package com.welvetor.torrevia.command;

import android.content.Context;
import android.text.TextUtils;

import cn.fraudmetrix.android.FMAgent;
import cn.jpush.android.api.JPushInterface;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.DeviceUtil;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.SLog;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseHttpRequest {

    private static final String TAG = BaseHttpRequest.class.getSimpleName();
    private String host = "api.example";
    private String url;
    /**
     * Created lazily by addUrlParam or buildUrl. It is a LinkedHashMap, so query parameters come
     * out in insertion order.
     */
    private Map<String, String> urlParams = null;
    /**
     * Null until buildUrl creates it and puts the Host header in it.
     */
    private Map<String, String> headParams = null;
    private boolean gzip = true;
    private boolean needAuth = true;
    private String sort;
    private boolean retry = false;
    protected Context context;
    /**
     * Set through setCancelled, for example when a body signature comes back as "-1". The shown
     * execute implementations check it after the network check and return USER_CANCELLED.
     */
    private boolean cancelled = false;
    private boolean versionCheck = true;
    private boolean cached = false;
    private boolean connectionCheck = true;

    public boolean isConnectionCheck() {
        return connectionCheck;
    }

    public void disableConnectionCheck() {
        connectionCheck = false;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * The shown implementations check three things in order: network status, then cancellation,
     * then validateUrl. They return ERROR_NO_CONNECT, USER_CANCELLED or the validateUrl code.
     */
    public abstract HttpEngine.HttpCode execute();

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public Map<String, String> getHeadParams() {
        return headParams;
    }

    public boolean isGzip() {
        return gzip;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /**
     * A repeated name replaces the earlier value but keeps its first position. Values are joined
     * into the URL as given, so callers pass them already encoded.
     */
    public void addUrlParam(String name, String value) {
        if(urlParams == null) {
            urlParams = new LinkedHashMap<>();
        }
        urlParams.put(name, value);
    }

    /**
     * Only a null or empty URL fails; the URL's format is not checked.
     */
    protected HttpEngine.HttpCode validateUrl() {
        if (url == null || url.equals("")) {
            return HttpEngine.HttpCode.ERROR_NET_ACCESS;
        }
        return HttpEngine.HttpCode.STATUS_OK;
    }

    /**
     * Hook for subclasses to add session data; does nothing here.
     */
    protected void addSessionParams() {
    }

    /**
     * Needs a non-null url, because url.contains would throw otherwise. It rewrites url in place,
     * so a second call appends the whole parameter set again after an "&".
     */
    public void buildUrl() {
        if (urlParams == null) {
            urlParams = new LinkedHashMap<>();
        }
        if (headParams == null) {
            headParams = new LinkedHashMap<>();
        }
        StringBuilder sb = new StringBuilder();
        // Picks the separator from the existing URL. For example, "/list?page=2" becomes
        // "/list?page=2&" and "/list" becomes "/list?".
        if (url.contains("?")) {
            sb.append(url + "&");
        } else {
            sb.append(url + "?");
        }
        try {
            if (versionCheck) {

            }
            // These fixed keys overwrite any caller parameter with the same name. Each value is
            // URL-encoded as UTF-8.
            urlParams.put("ver",
                    URLEncoder.encode(MobileUtil.getVersionName(context), "UTF-8"));
            urlParams.put("platform",
                    URLEncoder.encode("android", "UTF-8"));
            urlParams.put("osver", URLEncoder.encode(
                    (MobileUtil.getSystemSdk() + ""), "UTF-8"));
            urlParams.put("devid", URLEncoder.encode(
                    MobileUtil.getImei(context) + "_" + MobileUtil.getImsi(context), "UTF-8"));
            Object userId = SessionData.getInstance().get("userid");
            // cust_id is added only when the session holds a userid that is non-null and not an
            // empty string.
            if (userId != null && !"".equals(userId)) {
                urlParams.put("cust_id", URLEncoder.encode(userId.toString(),
                        "UTF-8"));
            }
            urlParams.put("cid", URLEncoder.encode(
                    Application.getInstance().getChannelId(), "UTF-8"));

            urlParams.put("jpushid", URLEncoder.encode(
                    JPushInterface.getRegistrationID(Application.getInstance().getApplicationContext()),
                    "UTF-8"));

            urlParams.put("device",
                    URLEncoder.encode(DeviceUtil.getDeviceName(), "UTF-8"));
            // register_id is added only when the application reports a non-empty device id.
            String deviceId = Application.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                urlParams.put("register_id",
                        URLEncoder.encode(deviceId, "UTF-8"));
            }
            // A failing FMAgent.onEvent call is logged and the blackbox parameter is left out.
            // When no blackbox is needed, any blackbox key already in the map is removed.
            if (Application.getInstance().isNeedBlackbox()) {
                String blackbox = null;
                try {
                    blackbox = FMAgent.onEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(blackbox)) {
                    urlParams.put("blackbox", blackbox);
                }
            } else {
                urlParams.remove("blackbox");
            }
            headParams.put("Host", host);
            Iterator<String> it = urlParams.keySet().iterator();
            int i = 0;
            int size = urlParams.keySet().size();
            // i counts entries so the last one gets no trailing "&", and empty values are skipped.
            // For example, {ver=1, platform=android} on "/a" gives "/a?ver=1&platform=android".
            while (it.hasNext()) {
                i++;
                String key = it.next();
                String value = urlParams.get(key);
                if (i == size) {
                    if (!"".equals(value)) {
                        sb.append(key + "=" + value);
                    }
                } else {
                    if (!"".equals(value)) {
                        sb.append(key + "=" + value + "&");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = sb.toString();
        SLog.debug("URL", url);
    }

    @Override
    public String toString() {
        return "BaseHttpRequest [url=" + url + ", urlParams=" + urlParams
                + ", headParams=" + headParams + ", gzip=" + gzip
                + ", needAuth=" + needAuth + ", sort=" + sort + ", retry="
                + retry + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((headParams == null) ? 0 : headParams.hashCode());
        result = prime * result + ((sort == null) ? 0 : sort.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result
                + ((urlParams == null) ? 0 : urlParams.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BaseHttpRequest other = (BaseHttpRequest) obj;
        if (headParams == null) {
            if (other.headParams != null)
                return false;
        } else if (!headParams.equals(other.headParams))
            return false;
        if (sort == null) {
            if (other.sort != null)
                return false;
        } else if (!sort.equals(other.sort))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        if (urlParams == null) {
            if (other.urlParams != null)
                return false;
        } else if (!urlParams.equals(other.urlParams))
            return false;
        return true;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
