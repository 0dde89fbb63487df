package com.adventnet.wifi.discovery.server.http;

import java.util.Properties;

/**
 * One value to scrape from a page: the key it is stored under, the regular expression whose
 * first group is the value, and an optional mapping of raw values.
 */
class CellDetails {

	private String key = null;
	private String expr = null;
	private Properties valueMapper = null;

	CellDetails() {
	}

	void setKey(String key) {
		this.key = key;
	}

	String getKey() {
		return key;
	}

	void setExpr(String expr) {
		this.expr = expr;
	}

	String getExpr() {
		return expr;
	}

	void setValueMapper(Properties valueMapper) {
		this.valueMapper = valueMapper;
	}

	Properties getValueMapper() {
		return valueMapper;
	}
}
