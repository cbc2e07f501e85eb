/*
 * Checks that the manager still registers its delegate when no default collector exists.
 */
package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cdmw.logging.LogManager;

import org.junit.jupiter.api.Test;

class NoDefaultCollectorTest {
	@Test
	void initWithoutTheDefaultCollectorSaysNotFound() {
		Capture c = new Capture();
		LogManager.Init(new String[] { "--CdmwLogLevel=0x00008FFFF" });
		// Init registers the default collector, so it is removed here to leave the manager nothing
		// to find.
		LogManager.Instance().unregisterAlternateDelegate("DefaultLogCollector");
		PerfoLoggerManager manager = PerfoLoggerManager.Init();

		assertTrue(c.out().contains("getAlternateDelegate. Not Found."));
		assertNull(LogManager.Instance().getAlternateDelegate("DefaultLogCollector"));
		assertSame(manager.getDelegate(), LogManager.Instance().getAlternateDelegate("PerfoLoggerManager"));
	}
}
