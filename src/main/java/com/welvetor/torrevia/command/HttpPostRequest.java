/*
 * Holds what a POST command sends: either a body string or form parameters encoded as name=value
 * pairs joined by '&'. setPostData and encryptBody both only store the body, which getBody
 * returns, and a subclass can override encryptBody to transform it.
 */
package com.welvetor.torrevia.command;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST command of the legacy stack. HttpPostEngine sends getBody() when one was set (through
 * setPostData / encryptBody), otherwise the form parameters of getEncodedParams().
 */
public class HttpPostRequest extends HttpDataRequest {

    private String encryptedBody;
    /**
     * Created on the first addParam, so it stays null when no parameter was ever added.
     * LinkedHashMap keeps insertion order; adding a name twice replaces the value and keeps the
     * first position.
     */
    private Map<String, String> params = null;

    public void setPostData(String postData) {
        encryptBody(postData);
    }

    /**
     * Keeps the body as given; subclasses encode it on top.
     */
    public void encryptBody(String rawBody) {
        this.encryptedBody = rawBody;
    }

    public String getEncryptedBody() {
        return encryptedBody;
    }

    public String getBody() {
        return getEncryptedBody();
    }

    public void addParam(String name, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(name, value);
    }

    /**
     * Example: a="x y" and b=null encode to "a=x+y&b=". A null value becomes an empty value, and
     * no parameters give an empty string.
     */
    public String getEncodedParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                if (it.hasNext()) {
                    sb.append('&');
                }
            }
        }
        return sb.toString();
    }
}
