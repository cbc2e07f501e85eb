/*
 * Checks that test_reflection leaves perfo and error records routed as assertManagedRouting
 * expects.
 */
package com.sytero.tech.perfo;

import org.junit.jupiter.api.Test;

class ReflectionInitTest {
	@Test
	void testReflectionInitsTheManager() throws Exception {
		Capture c = new Capture();
		com.sytero.tech.perfo.Test.test_reflection();
		c.assertManagedRouting();
	}
}
