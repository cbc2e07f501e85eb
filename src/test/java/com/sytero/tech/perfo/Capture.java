/*
 * Test helper that records what the performance-log delegate emits. It adds a logback list
 * appender to the delegate class's logger and swaps standard output for an in-memory buffer. Tests
 * build one before running code, then read the raw events, the printed text or the parsed JSON
 * records. assertManagedRouting needs LogManager.Init to have run first.
 */
package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cdmw.logging.LevelType;
import cdmw.logging.LogManager;
import cdmw.logging.Logger;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Captures the delegate's logback events and standard output, where the default collector writes.
 */
class Capture {
	/**
	 * Package-visible so tests can check the levels and messages that json() filters out.
	 */
	final ListAppender<ILoggingEvent> events = new ListAppender<ILoggingEvent>();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Capture() {
		// Started before it is attached, because a logback appender that is not started ignores
		// the events it gets.
		events.start();
		((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(PerfoLogDelagate.class)).addAppender(events);
		// Not restored afterwards, so later prints in this JVM land in the newest Capture's
		// buffer.
		System.setOut(new PrintStream(out, true));
	}

	String out() {
		return out.toString();
	}

	/** The JSON lines: the delegate's INFO events that hold a record. */
	List<JsonNode> json() throws Exception {
		List<JsonNode> lines = new ArrayList<JsonNode>();
		for (ILoggingEvent e : events.list) {
			// Keeps only INFO messages that start with a brace, so ERROR events and other INFO
			// text are skipped.
			if (Level.INFO == e.getLevel() && e.getMessage().startsWith("{")) {
				lines.add(new ObjectMapper().readTree(e.getMessage()));
			}
		}
		return lines;
	}

	/** Once PerfoLoggerManager is in: perfo records reach its delegate alone, errors the default collector. */
	void assertManagedRouting() throws Exception {
		// The manager's init notice must already have been printed.
		assertTrue(out().contains("with 0xFFFF7FFF. OK."));
		Logger logger = LogManager.Instance().getLogger("Probe", "Domain");
		Logger.CDMW_LOG(logger, new LevelType(0x00008000), "perfo");
		Logger.CDMW_ERROR(logger, "error");
		// The perfo record must not reach the default collector, yet the error below still must.
		assertFalse(out().contains("Domain/Probe: perfo"));
		assertTrue(out().contains("Domain/Probe: error"));
		// The newest JSON record is the probe's perfo message.
		assertEquals("perfo", json().get(json().size() - 1).at("/logdata/msg").asText());
	}
}
