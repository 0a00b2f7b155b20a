// Stand-in for the Alibaba OpenIM (云旺) SDK: the result callback of its calls.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
