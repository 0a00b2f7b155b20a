// Stand-in for the Tencent COS (v4) object storage client: holds the app id, settings and the
// persistence id it was made with.
package com.tencent.cos;

import android.content.Context;

public class COSClient {
    private final Context context;
    private final String appid;
    private final COSConfig config;
    private final String persistenceId;

    public COSClient(Context context, String appid, COSConfig config, String persistenceId) {
        this.context = context;
        this.appid = appid;
        this.config = config;
        this.persistenceId = persistenceId;
    }

    public String getAppid() {
        return appid;
    }

    public COSConfig getConfig() {
        return config;
    }
}
