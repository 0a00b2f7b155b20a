/*
 * A data request identified by a tag and carrying arbitrary caller data. execute checks network
 * status, cancellation and the URL in turn. Only when all pass does it add session data (if auth
 * is needed) and then build the final URL. Equality and hash add the tag to the base fields.
 */
package com.welvetor.torrevia.command;


import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.system.NetStatusReceiver;

public class HttpDataRequest extends BaseHttpRequest {
    private HttpTagDispatch.HttpTag tag;
    private Object data;

    public HttpTagDispatch.HttpTag getTag() {
        return tag;
    }

    public void setTag(HttpTagDispatch.HttpTag tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        HttpDataRequest other = (HttpDataRequest) obj;
        // Tags are compared by reference.
        if (tag != other.tag)
            return false;
        return true;
    }

    @Override
    public HttpEngine.HttpCode execute() {
        HttpEngine.HttpCode resultCode;
        // netStatus 0 counts as offline, and this check runs before cancellation, so an offline
        // request reports ERROR_NO_CONNECT even if cancelled.
        if (NetStatusReceiver.netStatus == 0) {
            resultCode = HttpEngine.HttpCode.ERROR_NO_CONNECT;
        } else if (isCancelled()) {
            resultCode = HttpEngine.HttpCode.USER_CANCELLED;
        } else {
            resultCode = validateUrl();
            if (resultCode == HttpEngine.HttpCode.STATUS_OK) {
                if (isNeedAuth()) {
                    addSessionParams();
                }
                // Runs after addSessionParams, so anything that step adds to urlParams is included
                // in the URL.
                buildUrl();
            }
        }
        return resultCode;
    }
}
