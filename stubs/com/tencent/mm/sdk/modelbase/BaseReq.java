// Stand-in for the WeChat SDK's request base (what the app sends to WeChat).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /**
     * Returns true for any request here, unlike the WeChat SDK, where checkArgs is abstract and
     * each request type checks its own fields.
     */
    public boolean checkArgs() {
        return true;
    }
}
