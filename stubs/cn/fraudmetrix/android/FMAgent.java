// Stand-in for the older (fraudmetrix) TongDun device fingerprint agent. Its server is not here,
// so it collects nothing and the black box it returns is empty.
package cn.fraudmetrix.android;

public class FMAgent {
    public static String onEvent() {
        return "";
    }
}
