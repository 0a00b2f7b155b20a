/*
 * Declares the empty IFingerprint interface, which has no members.
 */
package com.welvetor.torrevia.utils.fingerprintManager;

public interface IFingerprint {
}
