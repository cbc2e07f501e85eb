package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cdmw.logging.LocalLogContext;
import cdmw.logging.LocalLogHeader;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Unit tests for the delegate on its own. It is called directly with a fixed context and the level
 * 0x00008000 header. JUnit builds a new instance for each test, so every test gets a fresh Capture
 * and delegate.
 */
class PerfoLogDelagateTest {
	private final Capture c = new Capture();
	private final PerfoLogDelagate delegate = new PerfoLogDelagate();
	private final LocalLogContext context = new LocalLogContext("DDSBeatComponent", "DDSBeatDomain");
	private final LocalLogHeader perfo = new LocalLogHeader(0x00008000);

	@Test
	void defaultModeEscapesTheMessageAndStripsTheRepeatSuffix() throws Exception {
		// The " (Message repeated 3 times)" suffix is dropped. The quotes and newline are escaped,
		// so parsing gives back the text exactly.
		assertTrue(delegate.addLog(context, perfo, "say \"hi\"\n (Message repeated 3 times)"));
		assertEquals("DDSBeatDomain", c.json().get(0).at("/logcontext/domain").asText());
		assertEquals(0x00008000, c.json().get(0).at("/logheader/level").asInt());
		assertEquals("say \"hi\"\n", c.json().get(0).at("/logdata/msg").asText());
	}

	@Test
	void otherLevelsAreIgnoredAndStillReturnTrue() throws Exception {
		// 0x00008001 shares a bit with 0x00008000 yet is not logged, so the level must match
		// exactly. addLog still returns true.
		assertTrue(delegate.addLog(context, new LocalLogHeader(0x00008001), "x"));
		assertTrue(c.json().isEmpty());
	}

	@Test
	void jsonModeInsertsTheMessageRaw() throws Exception {
		delegate.enableJson();
		// In JSON mode the message is spliced in raw, so its fields nest under logdata.
		delegate.addLog(context, perfo, "{ \"mp\": { \"id\":\"pippo\"} }");
		assertEquals("pippo", c.json().get(0).at("/logdata/mp/id").asText());
	}

	@Test
	void validationReportsAnInvalidRecordAndStillLogsIt() {
		delegate.enableJson();
		delegate.enableJsonValidation();
		// "{}" is valid and logs normally.
		delegate.addLog(context, perfo, "{}");
		// Not valid JSON. Three ERROR events come before its INFO record, and the whole record is
		// also printed to standard output.
		delegate.addLog(context, perfo, "json:{}");

		List<ILoggingEvent> events = c.events.list;
		assertEquals(List.of(Level.INFO, Level.INFO, Level.ERROR, Level.ERROR, Level.ERROR, Level.INFO),
				events.stream().map(ILoggingEvent::getLevel).toList());
		assertEquals("PerfoLogDelagate - Json Valildation error - msg=json:{}", events.get(2).getMessage());
		// The third error holds a stack trace that passes through this test.
		assertTrue(events.get(4).getMessage().contains("at " + getClass().getName()));
		assertTrue(events.get(5).getMessage().endsWith("\"logdata\":json:{}}"));
		assertTrue(c.out().contains("Json Valildation error - wholemsh={\"logcontext\""));
	}

	@Test
	void isJSONValidTellsJsonFromText() {
		assertTrue(PerfoLogDelagate.isJSONValid("{\"a\":[1]}"));
		assertFalse(PerfoLogDelagate.isJSONValid("{\"a\":}"));
	}

	@Test
	void bareDelegateSharesPerfoRecordsWithTheDefaultCollector() throws Exception {
		// The bare delegate sits beside the default collector. The perfo record goes to both,
		// while the error goes only to the collector.
		com.sytero.tech.perfo.Test.test1();
		assertTrue(c.out().contains("DDSBeatDomain/DDSBeatComponent: Error Log"));
		assertTrue(c.out().contains("DDSBeatDomain/DDSBeatComponent: Performance Log"));
		assertEquals(1, c.json().size());
		assertEquals("Performance Log", c.json().get(0).at("/logdata/msg").asText());
	}
}
