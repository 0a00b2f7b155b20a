// Stand-in for Tencent MTA visual tracking's debug mode.
package com.tencent.mta.track;

public enum DebugMode {
    DEBUG_OFF,
    DEBUG_ONLY,
    DEBUG_AND_TRACK
}
