// Stand-in for the Umeng push SDK (see PushAgent).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String reason);
}
