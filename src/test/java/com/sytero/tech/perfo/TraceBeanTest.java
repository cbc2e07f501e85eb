/*
 * Builds a TraceBean through its fluent setters, repeating some values. It then parses toString()
 * to check each field's JSON shape.
 */
package com.sytero.tech.perfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class TraceBeanTest {
	@Test
	void toStringGivesTheFieldsAsJson() throws Exception {
		// The duplicates show the rules. A repeated tag is kept twice, while a repeated orderData
		// or resource key keeps only the later value.
		TraceBean tb = new TraceBean().setId("7").setCategory("RMIReqSend").addType("t").addTag("x").addTag("x")
				.addLabel("4F_PERF_1030").addOrderData("result", "NOK").addOrderData("result", "OK")
				.setResourceName("flight").addResourceKey("ades", "LIRF").addResourceKey("ades", "LIML")
				.addResourceKey("adep", "LIML");
		JsonNode n = new ObjectMapper().readTree(tb.toString());

		assertEquals("7", n.get("id").asText());
		assertEquals("RMIReqSend", n.get("category").asText());
		assertEquals("[\"t\"]", n.get("types").toString());
		assertEquals("[\"x\",\"x\"]", n.get("tags").toString());
		assertEquals("[\"4F_PERF_1030\"]", n.get("labels").toString());
		// "OK" replaced "NOK".
		assertEquals("{\"result\":\"OK\"}", n.get("orderData").toString());
		assertEquals("flight", n.at("/resource/name").asText());
		// Two keys: ades was replaced by LIML and adep was added.
		assertEquals(2, n.at("/resource/keys").size());
		assertEquals("LIML", n.at("/resource/keys/ades").asText());
	}
}
