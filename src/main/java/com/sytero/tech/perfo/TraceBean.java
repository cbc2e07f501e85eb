/*
 * Builds a trace record through chained calls: every setter and adder changes this object and
 * returns it. Resource name and keys are handed to the nested ResourceBean. toString renders all
 * fields, including empty collections, as JSON through Jackson.
 */
package com.sytero.tech.perfo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TraceBean {
	private String id;
	private String category;
	private Vector<String> types = new Vector<String>();
	/**
	 * A repeated key overwrites the earlier value. Because this is a HashMap, the JSON key order
	 * is not insertion order.
	 */
	private Map<String, String> orderData = new HashMap<String, String>();
	private Vector<String> tags = new Vector<String>();
	private Vector<String> labels = new Vector<String>();
	private ResourceBean resource = new ResourceBean();

	public TraceBean setId(String id) {
		this.id = id;
		return this;
	}

	public TraceBean setCategory(String category) {
		this.category = category;
		return this;
	}

	public TraceBean addOrderData(String key, String value) {
		this.orderData.put(key, value);
		return this;
	}

	public TraceBean addTag(String tag) {
		this.tags.add(tag);
		return this;
	}

	/**
	 * Nothing else adds to types, so without this call it serializes as an empty list.
	 */
	public TraceBean addType(String type) {
		this.types.add(type);
		return this;
	}

	public TraceBean addLabel(String label) {
		this.labels.add(label);
		return this;
	}

	public TraceBean setResourceName(String resourceName) {
		this.resource.setName(resourceName);
		return this;
	}

	public TraceBean addResourceKey(String key, String value) {
		this.resource.addKey(key, value);
		return this;
	}

	@Override
	public String toString() {

		String ret = null;
		ObjectMapper mapper = new ObjectMapper();
		// force to use fields instead of getter methods
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

		
		// If serialization fails, the stack trace is printed and toString returns null instead of
		// throwing.
		try {
			ret = mapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		return ret;

	}

}
