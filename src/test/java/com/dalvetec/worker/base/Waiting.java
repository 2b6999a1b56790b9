package com.dalvetec.worker.base;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, for work that finishes on other threads; the
 * looper's clock moves on with the time waited, so delayed posts run too.
 */
public class Waiting {

	public static void until(BooleanSupplier condition) {
		if (!within(10000, condition)) {
			fail("timed out");
		}
	}

	/** Whether the condition holds within the given time. */
	public static boolean within(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return true;
	}
}
