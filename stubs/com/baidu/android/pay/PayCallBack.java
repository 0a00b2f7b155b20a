// Stand-in for the Baidu wallet SDK's payment callback. Status codes: 0 paid, 1 paying,
// 2 cancelled, 3 not supported, others failed.
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int status, String statusMessage);

    boolean isHideLoadingDialog();
}
