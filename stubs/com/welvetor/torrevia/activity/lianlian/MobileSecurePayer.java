// Stand-in for the Lianlian (连连) quick-pay SDK's payer, which the SDK ships to sit in the app's own
// package. There is no SDK here: payAuth accepts the order and answers "cancelled" (ret_code 1006)
// to the caller's handler with the caller's message code. A test may set the answer with
// setNextResult before the payment starts.
package com.welvetor.torrevia.activity.lianlian;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class MobileSecurePayer {

    private static final String CANCELLED = "{\"ret_code\":\"1006\",\"ret_msg\":\"cancelled\"}";

    private static String nextResult = null;

    /**
     * For tests: the JSON answer of the next payAuth call; null goes back to "cancelled".
     */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Returns false for an empty order, as the SDK refuses it; otherwise the answer is posted to
     * handler as message what.
     */
    public boolean payAuth(String orderInfo, Handler handler, int what, Activity activity, boolean isTestMode) {
        if (TextUtils.isEmpty(orderInfo) || handler == null) {
            return false;
        }
        String result = nextResult != null ? nextResult : CANCELLED;
        nextResult = null;
        // The answer is posted at once: no payment page opens, and activity and isTestMode are not
        // used.
        Message msg = handler.obtainMessage(what, result);
        handler.sendMessage(msg);
        return true;
    }
}
