// Stand-in for the TongDun device fingerprint agent. Its server is not here, so it collects
// nothing and the black box it returns is empty.
package cn.tongdun.android.shell;

import android.content.Context;

public class FMAgent {
    public static String onEvent(Context context) {
        return "";
    }
}
