package com.adventnet.wifi.discovery.server.http;

/**
 * Whether a web server asked for authentication; starts as required until a probe clears it.
 */
class AuthObject {

	private boolean authRequired = true;

	AuthObject() {
	}

	void setAuthRequired(boolean required) {
		authRequired = required;
	}

	boolean getAuthRequired() {
		return authRequired;
	}
}
