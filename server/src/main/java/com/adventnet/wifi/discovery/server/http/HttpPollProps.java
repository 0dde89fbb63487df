/*
 * Holds two HTTP polling settings, an array of poll unit names to retain and a Properties set of
 * polling attributes, with plain setters and getters; toString prints both.
 */
package com.adventnet.wifi.discovery.server.http;

import java.util.Properties;

class HttpPollProps {

	String[] retainPollUnits = null;
	Properties pollingAttributes = null;

	void setToRetainPollUnits(String[] arr) {
		this.retainPollUnits = arr;
	}

	String[] getToRetainPollUnits() {
		return this.retainPollUnits;
	}

	void setPollingAttributes(Properties props) {
		this.pollingAttributes = props;
	}

	Properties getPollingAttributes() {
		return this.pollingAttributes;
	}

	public String toString() {
		return "ARRAY : "+ printArray() +  " Properties : " + this.pollingAttributes;
	}

	/**
	 * Each entry is prefixed by a comma, so {"a","b"} gives ",a,b"; the array must be set before
	 * this or toString is called.
	 */
	String printArray() {
		int size = this.retainPollUnits.length;

		String result = "";
		for(int i = 0; i < size; i++) {
			result = result +"," + retainPollUnits[i];
		}
		return result;
	}
}
