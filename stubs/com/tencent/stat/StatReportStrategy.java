// Stand-in for Tencent MTA's report strategy: when the collected stats are sent.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT,
    ONLY_WIFI,
    BATCH,
    APP_LAUNCH,
    DEVELOPER,
    PERIOD
}
