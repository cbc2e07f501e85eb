package com.sytero.tech.perfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The resource a trace record is about: a name and its keys. Serialized through TraceBean's
 * fields.
 */
public class ResourceBean {
	private String name;
	private Map<String, String> keys = new HashMap<String, String>();

	public ResourceBean setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * A repeated key replaces the earlier value.
	 */
	public ResourceBean addKey(String key, String value) {
		this.keys.put(key, value);
		return this;
	}
}
