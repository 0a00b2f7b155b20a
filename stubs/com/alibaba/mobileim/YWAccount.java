// Stand-in for the Alibaba OpenIM (云旺) SDK: the account the IM kit was made for.
package com.alibaba.mobileim;

public class YWAccount {
    private final String userId;
    private final String appKey;

    public YWAccount(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }
}
