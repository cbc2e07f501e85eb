/*
 * Checks that repeated PerfoLoggerManager.Init calls return one instance and look up the default
 * collector once. Each call re-registers the delegate.
 */
package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import cdmw.logging.LogManager;

import org.junit.jupiter.api.Test;

class PerfoLoggerManagerTest {
	@Test
	void initBuildsOnceRemasksOnceAndRegistersOnEveryCall() throws Exception {
		Capture c = new Capture();
		// Long.decode gives 0x8FFFF, which enables both 0x00008000 and ERROR (0x8).
		LogManager.Init(new String[] { "--CdmwLogLevel=0x00008FFFF" });
		PerfoLoggerManager first = PerfoLoggerManager.Init();
		LogManager.Instance().unregisterAlternateDelegate("PerfoLoggerManager");

		assertSame(first, PerfoLoggerManager.Init());
		assertSame(first.getDelegate(), LogManager.Instance().getAlternateDelegate("PerfoLoggerManager"));
		// Counts matches by splitting: one occurrence leaves two pieces, so 2 - 1 = 1.
		assertEquals(1, c.out().split("getAlternateDelegate\\(DefaultLogCollector\\)\\. Found").length - 1);
		c.assertManagedRouting();
	}
}
