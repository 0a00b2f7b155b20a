/*
 * Hands out ids from a shared counter that wraps back to 1 after 0x00FFFFFF. A compare-and-set
 * retry loop ensures concurrent callers never receive the same value.
 */
package com.pellavio.verifypaysdk.view.component.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for views built in code, as View.generateViewId does on newer systems.
 */
public class IdiUtils {
	private static final AtomicInteger nextId = new AtomicInteger(1);

	public static int generateViewId() {
		for (;;) {
			int result = nextId.get();
			int newValue = result + 1;
			// ids above 0x00FFFFFF belong to resources
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (nextId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
