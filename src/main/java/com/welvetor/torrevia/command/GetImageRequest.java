/*
 * Checks whether an image request can proceed. No network, cancellation and an empty URL each give
 * their own code, checked in that order. On success with auth needed, it calls addSessionParams.
 * It never calls buildUrl, so the URL stays exactly as set.
 */
package com.welvetor.torrevia.command;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.system.NetStatusReceiver;

public class GetImageRequest extends BaseHttpRequest {

    private Object image;
    private String imageKey;

    public Object getImage() {
        return image;
    }

    public String getImageKey() {
        return imageKey;
    }

    @Override
    public HttpEngine.HttpCode execute() {
        HttpEngine.HttpCode resultCode;
        if (NetStatusReceiver.netStatus == 0) {
            resultCode = HttpEngine.HttpCode.ERROR_NO_CONNECT;
        } else if (isCancelled()) {
            resultCode = HttpEngine.HttpCode.USER_CANCELLED;
        } else {
            resultCode = validateUrl();
            if (resultCode == HttpEngine.HttpCode.STATUS_OK && isNeedAuth()) {
                addSessionParams();
            }
        }
        return resultCode;
    }

}
