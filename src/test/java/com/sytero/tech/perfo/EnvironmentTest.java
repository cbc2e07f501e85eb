/*
 * Runs Test.main in a child JVM with two environment variables set and checks which modes they
 * turn on. Only the exact values "json" and "YES" switch on JSON mode and validation. The child's
 * merged output is searched for mode notices and for the record's shape.
 */
package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The environment is read when the manager is built, so the program is started in a JVM of its own.
 */
class EnvironmentTest {
	private static String start(String encoding, String validation) throws Exception {
		// Uses the same java binary and class path as this JVM. The name is fully qualified
		// because the simple name Test means the JUnit annotation here.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), com.sytero.tech.perfo.Test.class.getName());
		pb.environment().put("PERFOLOGGER_PROBE_ENCODING", encoding);
		pb.environment().put("PERFOLOGGER_PROBE_ENFORCE_JSON_VALIDATION", validation);
		// Standard error is merged so that logback and println output arrive in one stream.
		Process p = pb.redirectErrorStream(true).start();
		// Reads to end of stream before waitFor, so the child never blocks on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor());
		return out;
	}

	@Test
	void exactValuesTurnOnJsonModeAndValidation() throws Exception {
		String out = start("json", "YES");
		assertTrue(out.contains("PerfoLogDelagate - enableJSON"));
		assertTrue(out.contains("WARNING: JSON VALIDATION is enabled"));
		assertTrue(out.contains("\"logdata\":{\"id\":\"0\""));
		// main's record is the bean's JSON followed by "2", so it fails validation.
		assertTrue(out.contains("Json Valildation error - msg={\"id\":\"0\""));
	}

	@Test
	void otherValuesLeaveThemOff() throws Exception {
		// The values differ only in case, so the match is case-sensitive.
		String out = start("JSON", "yes");
		assertFalse(out.contains("enableJSON"));
		assertFalse(out.contains("WARNING"));
		// In default mode the record is escaped into a string under msg.
		assertTrue(out.contains("\"logdata\":{ \"msg\":\"{\\\"id\\\":\\\"0\\\""));
	}
}
