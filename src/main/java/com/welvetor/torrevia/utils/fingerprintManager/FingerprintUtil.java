/*
 * Static checks that decide whether fingerprint login can be offered; every check first requires
 * API level 23 or higher and otherwise answers false or null.
 */
package com.welvetor.torrevia.utils.fingerprintManager;

import android.content.Context;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

public final class FingerprintUtil {

    public static boolean isFingerprintEnable(Context context) {

        // The && order short-circuits, so no FingerprintManagerCompat is requested below API 23,
        // and hardware is checked before enrolment.
        return isFingerprintSupported() && isHardwareDetected(context) && hasEnrolledFingerprints(context);

    }

    /**
     * Returns null below API 23; FingerprintCore then skips authentication.
     */
    public static FingerprintManagerCompat getFingerprintManagerCompat(Context context) {
        if (isFingerprintSupported()) {
            return FingerprintManagerCompat.from(context);
        } else {
            return null;
        }
    }

    private static boolean isFingerprintSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isHardwareDetected(Context context) {
        if (isFingerprintSupported()) {
            // A new compat manager is obtained on each call; nothing is cached.
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            return manager != null && manager.isHardwareDetected();
        } else {
            return false;
        }
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        if (isFingerprintSupported()) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            return manager != null && manager.hasEnrolledFingerprints();
        } else {
            return false;
        }

    }
}
