/*
 * Runs Test.test2 with the manager in place. Errors must still print, and perfo records must
 * appear only as JSON lines.
 */
package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;

class ManagedHarnessTest {
	@Test
	void test2WritesPerfoRecordsAsJsonLinesOnly() throws Exception {
		Capture c = new Capture();
		com.sytero.tech.perfo.Test.test2();

		assertTrue(c.out().contains("DDSBeatDomain/DDSBeatComponent: Error Log"));
		assertFalse(c.out().contains("DDSBeatDomain/DDSBeatComponent: Performance Log"));
		List<JsonNode> lines = c.json();
		// Two records: a plain message, then one whose "json:" prefix is kept as text because JSON
		// mode is off.
		assertEquals(2, lines.size());
		assertEquals("Performance Log", lines.get(0).at("/logdata/msg").asText());
		assertTrue(lines.get(1).at("/logdata/msg").asText().startsWith("json:{ \"mp\""));
	}
}
