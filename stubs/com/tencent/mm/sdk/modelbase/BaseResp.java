// Stand-in for the WeChat SDK's response base (what WeChat answers). Command type 5 is payment.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here, with its type set by the constructor; the WeChat SDK's BaseResp is abstract.
 */
public class BaseResp {
    public static final int COMMAND_PAY_BY_WX = 5;

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
