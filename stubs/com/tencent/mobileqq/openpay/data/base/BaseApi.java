// Stand-in for the QQ wallet SDK's API call base.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;

    public abstract String getApiName();

    public abstract boolean checkParams();
}
