/*
 * An empty class with no fields or methods, so nothing in it runs.
 */
package com.welvetor.torrevia.rn.hotfix;

public class ReactDeviceInfo {
}
