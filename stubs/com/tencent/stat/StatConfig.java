// Stand-in for Tencent MTA's settings: holds the values the app sets.
package com.tencent.stat;

/**
 * Only debugEnable changes anything here, by making StatService log its records; the other
 * settings are merely held.
 */
public class StatConfig {
    private static boolean debugEnable;
    private static boolean autoExceptionCaught;
    private static boolean enableSmartReporting = true;
    private static String installChannel;
    private static StatReportStrategy statSendStrategy = StatReportStrategy.APP_LAUNCH;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }

    public static boolean isAutoExceptionCaught() {
        return autoExceptionCaught;
    }

    public static void setEnableSmartReporting(boolean enable) {
        enableSmartReporting = enable;
    }

    public static boolean isEnableSmartReporting() {
        return enableSmartReporting;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel() {
        return installChannel;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }

    public static StatReportStrategy getStatSendStrategy() {
        return statSendStrategy;
    }
}
