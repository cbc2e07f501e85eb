/*
 * Runs Test.main in-process. Checks that it sends exactly one JSON perfo record holding the trace
 * bean, and that it ends its output with a timing line.
 */
package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

class MainTest {
	@Test
	void mainLogsTheTraceBeanOnceAsJson() throws Exception {
		Capture c = new Capture();
		com.sytero.tech.perfo.Test.main(new String[0]);

		List<JsonNode> lines = c.json();
		assertEquals(1, lines.size());
		assertEquals("DDSBeatComponent", lines.get(0).at("/logcontext/name").asText());
		assertEquals(0x00008000, lines.get(0).at("/logheader/level").asInt());
		String msg = lines.get(0).at("/logdata/msg").asText();
		// The message is the bean's JSON followed by "2", so one character is cut off before
		// parsing.
		assertTrue(msg.endsWith("}2"));
		JsonNode bean = new ObjectMapper().readTree(msg.substring(0, msg.length() - 1));
		assertEquals("flight", bean.at("/resource/name").asText());
		assertEquals(6, bean.at("/resource/keys").size());
		// The perfo record must not also be printed by the default collector.
		assertFalse(c.out().contains("DDSBeatDomain/DDSBeatComponent"));
		// The timing line, for example "Tot = 12 ms, 0.5 ms", must end the output.
		assertTrue(c.out().matches("(?s).*\nTot = \\d+ ms, [\\d.]+ ms\n"));
	}
}
